// Stand-in for Create's BasinRecipe: a processing recipe made in a basin, and the test whether a
// basin holds everything a recipe requires.
package com.simibubi.create.content.processing.basin;

import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeBuilder.ProcessingRecipeParams;
import com.simibubi.create.foundation.fluid.FluidIngredient;
import com.simibubi.create.foundation.item.SmartInventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraftforge.fluids.FluidStack;

public abstract class BasinRecipe extends ProcessingRecipe<SmartInventory> {

    protected BasinRecipe(RecipeType<?> type, ProcessingRecipeParams params) {
        super(type, params);
    }

    /** The inventory alone can only answer for the item requirements. */
    @Override
    public boolean matches(SmartInventory inv, Level level) {
        return holdsItems(inv, m_7527_());
    }

    /** True when the basin holds every item requirement and, for processing recipes, every fluid one. */
    public static boolean match(BasinBlockEntity basin, Recipe<?> recipe) {
        if (!holdsItems(basin.getInputInventory(), recipe.m_7527_())) return false;
        if (!(recipe instanceof ProcessingRecipe<?> processing)) return true;
        return holdsFluids(basin.getFluids(), processing.getFluidIngredients());
    }

    /** Each requirement takes one item of its own, so three of the same need three items. */
    static boolean holdsItems(Container inv, List<Ingredient> requirements) {
        List<ItemStack> pool = new ArrayList<>();
        for (int i = 0; i < inv.m_6643_(); i++) {
            if (!inv.m_8020_(i).m_41619_()) pool.add(inv.m_8020_(i).m_41777_());
        }
        outer:
        for (Ingredient requirement : requirements) {
            for (ItemStack stack : pool) {
                if (!stack.m_41619_() && requirement.test(stack)) {
                    stack.m_41774_(1);
                    continue outer;
                }
            }
            return false;
        }
        return true;
    }

    /** Each fluid requirement drains its amount of its fluid from what the tanks hold. */
    static boolean holdsFluids(List<FluidStack> held, List<FluidIngredient> requirements) {
        List<FluidStack> pool = new ArrayList<>();
        for (FluidStack stack : held) pool.add(stack.copy());
        for (FluidIngredient requirement : requirements) {
            int missing = requirement.getRequiredAmount();
            for (FluidStack stack : pool) {
                if (missing <= 0) break;
                if (!requirement.test(stack)) continue;
                int take = Math.min(missing, stack.getAmount());
                stack.shrink(take);
                missing -= take;
            }
            if (missing > 0) return false;
        }
        return true;
    }
}
