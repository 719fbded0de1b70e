// Stand-in console hook (no counterpart in Create): what /inspect <x> <y> <z> shows of a basin (its
// items, its fluids, what Create's create:mixing lookup finds for it) and of a mechanical mixer (the
// recipes its basin can make, each with its requirements, results, duration and heat).
package standin.create;

import com.simibubi.create.Create;
import com.simibubi.create.content.processing.basin.BasinBlockEntity;
import com.simibubi.create.content.processing.basin.BasinOperatingBlockEntity;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;

import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Optional;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class CreateInspect {
    private CreateInspect() {}

    public static void inspect(BlockEntity be, PrintStream out) {
        if (be instanceof BasinBlockEntity basin) {
            printBasin(basin, out);
        } else if (be instanceof BasinOperatingBlockEntity machine) {
            printMachine(machine, out);
        }
    }

    private static void printBasin(BasinBlockEntity basin, PrintStream out) {
        out.println("basin items:");
        boolean any = false;
        for (int i = 0; i < basin.getInputInventory().m_6643_(); i++) {
            ItemStack stack = basin.getInputInventory().m_8020_(i);
            if (stack.m_41619_()) continue;
            any = true;
            out.println("  slot " + i + ": " + item(stack));
        }
        if (!any) out.println("  (none)");
        out.println("basin fluids:");
        List<FluidStack> fluids = basin.getFluids();
        if (fluids.isEmpty()) out.println("  (none)");
        for (FluidStack fluid : fluids) out.println("  " + fluid(fluid));
        if (basin.getLevel() != null) {
            Optional<?> found = basin.getLevel().getRecipeManager()
                    .m_44015_(Create.MIXING.get(), basin.getInputInventory(), basin.getLevel());
            out.println("create:mixing lookup for its items: " + found.map(r -> ((Recipe<?>) r).getId().toString()).orElse("none"));
        }
    }

    private static void printMachine(BasinOperatingBlockEntity machine, PrintStream out) {
        List<Recipe<?>> recipes = matchingRecipes(machine);
        out.println("matching recipes: " + recipes.size());
        for (Recipe<?> recipe : recipes) {
            out.println("  " + recipe.getId() + " (" + recipe.getType() + ")");
            out.println("    items: " + recipe.m_7527_());
            if (!(recipe instanceof ProcessingRecipe<?> p)) continue;
            out.println("    fluids: " + p.getFluidIngredients());
            out.println("    results: " + p.getResults().stream().map(CreateInspect::item).toList()
                    + " " + p.getFluidResults().stream().map(CreateInspect::fluid).toList());
            out.println("    duration: " + p.getProcessingDuration() + " ticks, heat: " + p.getRequiredHeat());
        }
        Recipe<?> current = machine.getCurrentRecipe();
        out.println("working on: " + (current == null ? "nothing" : current.getId()));
    }

    /** Asks the machine as it asks itself (the method is protected, as in Create). */
    @SuppressWarnings("unchecked")
    private static List<Recipe<?>> matchingRecipes(BasinOperatingBlockEntity machine) {
        try {
            Method m = BasinOperatingBlockEntity.class.getDeclaredMethod("getMatchingRecipes");
            m.setAccessible(true);
            return (List<Recipe<?>>) m.invoke(machine);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot ask the machine for its recipes", e);
        }
    }

    private static String item(ItemStack stack) {
        return stack.m_41613_() + " " + ForgeRegistries.ITEMS.getKey(stack.m_41720_())
                + (stack.m_41782_() ? " " + stack.m_41783_() : "");
    }

    private static String fluid(FluidStack stack) {
        return stack.getAmount() + " mB " + ForgeRegistries.FLUIDS.getKey(stack.getFluid())
                + (stack.getTag() != null ? " " + stack.getTag() : "");
    }
}
