// Stand-in for JEI's own recipe layout (not JEI's API): the slots a category's setRecipe lays out
// for one recipe, and the slots view JEI passes to draw and getTooltipStrings.
package standin.jei;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.registries.ForgeRegistries;

public final class RecipeLayout implements IRecipeLayoutBuilder, IRecipeSlotsView {
    /** The focus group JEI passes when the recipe is shown without a looked-up ingredient. */
    static final IFocusGroup NO_FOCUS = new IFocusGroup() { };

    /** A fluid ingredient: a fluid and an amount in millibuckets. */
    public record FluidAmount(Fluid fluid, long amount) {
        @Override
        public String toString() {
            return ForgeRegistries.FLUIDS.getKey(fluid) + " " + amount + " mB";
        }
    }

    /** One slot: its role, the top-left of its 16x16 ingredient area, and its ingredients in order. */
    public static final class Slot implements IRecipeSlotBuilder {
        public final RecipeIngredientRole role;
        public final int x, y;
        private final List<Object> ingredients = new ArrayList<>();
        private String fluidRenderer;

        Slot(RecipeIngredientRole role, int x, int y) {
            this.role = role;
            this.x = x;
            this.y = y;
        }

        /** ItemStacks and FluidAmounts, in the order they were added. */
        public List<Object> ingredients() {
            return Collections.unmodifiableList(ingredients);
        }

        /** Whether this slot's ingredient area starts inside the 18x18 frame whose corner is (frameX, frameY). */
        public boolean inFrameAt(int frameX, int frameY) {
            return x >= frameX && x < frameX + GuiHelper.SLOT_SIZE && y >= frameY && y < frameY + GuiHelper.SLOT_SIZE;
        }

        @Override
        public IRecipeSlotBuilder addItemStack(ItemStack stack) {
            ingredients.add(stack);
            return this;
        }

        @Override
        public IRecipeSlotBuilder addItemStacks(List<ItemStack> stacks) {
            ingredients.addAll(stacks);
            return this;
        }

        @Override
        public IRecipeSlotBuilder addFluidStack(Fluid fluid, long amount) {
            ingredients.add(new FluidAmount(fluid, amount));
            return this;
        }

        @Override
        public IRecipeSlotBuilder setFluidRenderer(long capacity, boolean showCapacity, int width, int height) {
            fluidRenderer = "fluid gauge " + capacity + " mB" + (showCapacity ? " shown" : "") + " " + width + "x" + height;
            return this;
        }

        /** "ROLE x,y: a | b | ..." plus the fluid gauge when one was set. */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder(role + " " + x + "," + y + ":");
            if (ingredients.isEmpty()) sb.append(" empty");
            for (int i = 0; i < ingredients.size(); i++) {
                sb.append(i == 0 ? " " : " | ").append(describe(ingredients.get(i)));
            }
            if (fluidRenderer != null) sb.append(" (").append(fluidRenderer).append(")");
            return sb.toString();
        }
    }

    /** "<count> <item id>" for an item stack (with its tag when it has one); the fluid's own form otherwise. */
    public static String describe(Object ingredient) {
        if (ingredient instanceof ItemStack stack) {
            String s = stack.m_41613_() + " " + ForgeRegistries.ITEMS.getKey(stack.m_41720_());
            return stack.m_41782_() ? s + " " + stack.m_41783_() : s;
        }
        return String.valueOf(ingredient);
    }

    private final List<Slot> slots = new ArrayList<>();

    @Override
    public IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y) {
        Slot slot = new Slot(role, x, y);
        slots.add(slot);
        return slot;
    }

    /** The slots in the order setRecipe added them. */
    public List<Slot> slots() {
        return Collections.unmodifiableList(slots);
    }
}
