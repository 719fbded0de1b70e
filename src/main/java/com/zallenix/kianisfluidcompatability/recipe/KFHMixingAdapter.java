package com.zallenix.kianisfluidcompatability.recipe;

import com.zallenix.kianisfluidhandler.recipe.KFHRecipe;
import com.zallenix.kianisfluidhandler.recipe.KFHRecipeDataLoader;
import com.zallenix.kianisfluidhandler.recipe.RecipeCompliantBlock;
import com.zallenix.kianisfluidhandler.util.Debug;
import com.simibubi.create.content.kinetics.mixer.MixingRecipe;
import com.simibubi.create.content.processing.recipe.HeatCondition;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeBuilder;
import com.simibubi.create.foundation.item.SmartInventory;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;
import net.minecraftforge.fluids.FluidStack;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Synthesizes Create {@link MixingRecipe}s from KFH's data-driven
 * {@link KFHRecipe}s so KFH recipes can drive Create Basin /
 * Mechanical Mixer processing.
 *
 * <h3>Design</h3>
 * This adapter translates a KFH recipe's item and fluid inputs, outputs,
 * processing time and heat requirement into a {@link MixingRecipe} the
 * basin can match.
 *
 * <h3>Synthesis lifecycle</h3>
 * Lazy, cached, and re-built on {@code KFHRecipeDataLoader.SORTED} identity change.
 *
 * <h3>Limitations</h3>
 * <ul>
 *   <li>Tag-based fluid ingredients ({@code Ingredient.fluidTag}) are skipped.</li>
 *   <li>KFH effects are not compiled into the Create output.</li>
 * </ul>
 */
public final class KFHMixingAdapter {

    /**
     * Compared by identity only: a new SORTED list triggers a rebuild, but in-place changes to the
     * same list do not. If SORTED is null, it equals this initial null and the empty cache is
     * returned.
     */
    private static volatile List<KFHRecipe> lastSource = null;
    /**
     * Written before lastSource, so a reader that sees the new source also sees its recipes; two
     * threads may still both rebuild.
     */
    private static volatile List<MixingRecipe> cache = List.of();

    /**
     * For {@code RecipeManager.getRecipesFor(smartInv)}: append the
     * synthesized MixingRecipes that match. Non-SmartInventory containers get the
     * original list back unchanged.
     */
    @SuppressWarnings("unchecked")
    public static <C extends Container> List<Recipe<C>> appendForPlural(C container, Level level, List<Recipe<C>> original) {
        // Returns the very same object, even when it is null.
        if (!(container instanceof SmartInventory smartInv)) return original;
        // A null original counts as empty; the result is always a fresh list.
        List<Recipe<C>> result = original == null ? new ArrayList<>() : new ArrayList<>(original);
        List<MixingRecipe> synthesized = getAll();
        for (MixingRecipe recipe : synthesized) {
            // Only synthetic recipes the inventory matches are appended, as in appendForSingular.
            if (!recipe.matches(smartInv, level)) continue;
            result.add((Recipe<C>) recipe);
        }
        if (!synthesized.isEmpty()) {
            Debug.log("[KFC] getRecipesFor(" + (original == null ? 0 : original.size()) + " native) + " + synthesized.size() + " synthetic");
        }
        return result;
    }

    /**
     * For {@code RecipeManager.getRecipeFor(type, smartInv, level)}: if a
     * synthetic MixingRecipe matches, return it. Otherwise the original
     * result is left untouched.
     */
    @SuppressWarnings("unchecked")
    public static <C extends Container> void appendForSingular(C container, Level level, CallbackInfoReturnable<Optional<Recipe<C>>> cir) {
        if (!(container instanceof SmartInventory smartInv)) return;
        for (MixingRecipe recipe : getAll()) {
            try {
                // First match in SORTED order wins and replaces whatever the original lookup
                // returned.
                if (!recipe.matches(smartInv, level)) continue;
                cir.setReturnValue(Optional.of((Recipe<C>) recipe));
                return;
            } catch (Throwable ignored) {
                // A single misbehaving match shouldn't sink the whole recipe scan.
            }
        }
    }

    /**
     * Lazy-cached snapshot of synthesized MixingRecipes. Re-built when
     * KFHRecipeDataLoader.SORTED is replaced (object identity change).
     */
    public static List<MixingRecipe> getAll() {
        List<KFHRecipe> current = KFHRecipeDataLoader.SORTED;
        if (current == lastSource) return cache;
        List<MixingRecipe> built = new ArrayList<>();
        for (KFHRecipe kfh : current) {
            try {
                MixingRecipe r = synthesize(kfh);
                if (r != null) built.add(r);
            } catch (Exception e) {
                // One bad recipe is logged and left out; the rest are still built.
                Debug.log("[KFC] failed to synthesize " + kfh.id + ": " + e);
            }
        }
        // Immutable copy, so callers cannot alter the shared cache.
        cache = List.copyOf(built);
        lastSource = current;
        System.out.println("[KFC] synthesized " + cache.size() + " KFH recipe(s) for Create Basin");
        return cache;
    }

    /**
     * Translate a single {@link KFHRecipe} into a {@link MixingRecipe}.
     * Returns null when the recipe uses a fluid tag input; other failures
     * are thrown and logged by the caller.
     */
    private static MixingRecipe synthesize(KFHRecipe kfh) {
        // Tag-based fluid ingredients are not supported. Skip.
        for (KFHRecipe.Ingredient ing : kfh.inputs) {
            // A single fluid-tag input drops the whole recipe, not just that ingredient.
            if (ing.fluidTag != null) {
                Debug.log("[KFC] skipping " + kfh.id + " \u2014 fluid_tag unsupported in Create");
                return null;
            }
        }

        // Underscore join means distinct pairs can collide, e.g. (a_b, c) and (a, b_c) both give
        // synth_a_b_c.
        String path = "synth_" + kfh.id.m_135827_() + "_" + kfh.id.m_135815_();
        ResourceLocation synthId = ResourceLocation.fromNamespaceAndPath("kfc", path);

        ProcessingRecipeBuilder<MixingRecipe> builder = new ProcessingRecipeBuilder<>(MixingRecipe::new, synthId);

        // Inputs: items first, fluids second.
        for (KFHRecipe.Ingredient ing : kfh.inputs) {
            // item wins over itemTag. One requirement is added per unit, so count 3 adds three;
            // count 0 or less adds none.
            if (ing.item != null) {
                for (int i = 0; i < ing.count; i++) {
                    builder.require(ing.item);
                }
            } else if (ing.itemTag != null) {
                for (int i = 0; i < ing.count; i++) {
                    builder.require(ing.itemTag);
                }
            }
        }
        // Fluids go after all items; count is passed as the fluid amount.
        for (KFHRecipe.Ingredient ing : kfh.inputs) {
            if (ing.fluid != null) {
                builder.require(ing.fluid, ing.count);
            }
        }

        // Outputs.
        for (KFHRecipe.Output out : kfh.outputs) {
            // An output that is neither item nor fluid is silently dropped.
            if (out.isItem()) {
                ItemStack stack = new ItemStack(out.item, out.count);
                if (out.nbt != null) stack.m_41751_(out.nbt.m_6426_());
                builder.output(stack);
            } else if (out.fluid != null) {
                FluidStack fs = new FluidStack(out.fluid, out.count);
                if (out.nbt != null) fs.setTag(out.nbt.m_6426_());
                builder.output(fs);
            }
        }

        // Zero or negative processingTime falls back to 100.
        builder.duration(kfh.processingTime > 0 ? kfh.processingTime : 100);
        builder.requiresHeat(mapHeat(kfh.heat));

        return builder.build();
    }

    private static HeatCondition mapHeat(RecipeCompliantBlock.HeatRequirement heat) {
        // No default branch, so a new HeatRequirement constant fails to compile until mapped; a
        // null heat throws.
        return switch (heat) {
            case NONE -> HeatCondition.NONE;
            // WARM has no separate Create condition and is treated as HEATED.
            case WARM, HEATED -> HeatCondition.HEATED;
            case SUPERHEATED -> HeatCondition.SUPERHEATED;
        };
    }

    private KFHMixingAdapter() {}
}
