package com.zallenix.kianisfluidcompatability.mixin;

import com.zallenix.kianisfluidcompatability.recipe.KFHMixingAdapter;
import com.simibubi.create.content.kinetics.mixer.MechanicalMixerBlockEntity;
import com.simibubi.create.content.kinetics.mixer.MixingRecipe;
import com.simibubi.create.content.processing.basin.BasinBlockEntity;
import com.simibubi.create.content.processing.basin.BasinOperatingBlockEntity;
import com.simibubi.create.content.processing.basin.BasinRecipe;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.world.item.crafting.Recipe;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Injects synthesized KFH mixing recipes into Create's basin-search
 * pipeline. {@code BasinOperatingBlockEntity.getMatchingRecipes()}
 * returns the recipes that match the basin's current contents; we append
 * synthetic mixing recipes built from KFH data that also match.
 *
 * <p>Scope: only fires when {@code this} is a MechanicalMixerBlockEntity.
 * Everything else passes through untouched.
 */
@Mixin(BasinOperatingBlockEntity.class)
public abstract class BasinOperatingBlockEntityMixin {

    @Shadow(remap = false) protected abstract Optional<BasinBlockEntity> getBasin();

    /**
     * Runs at RETURN so Create's own matches are already computed; synthetic recipes are only ever
     * added after them, never in their place.
     */
    @Inject(method = "getMatchingRecipes", at = @At("RETURN"), cancellable = true, remap = false)
    private void kfc_appendSyntheticMixing(CallbackInfoReturnable<List<Recipe<?>>> cir) {
        // Limit scope to Mixers.
        if (!((Object) this instanceof MechanicalMixerBlockEntity)) return;

        // Nothing to extend if the original scan returned null.
        List<Recipe<?>> original = cir.getReturnValue();
        if (original == null) return;

        Optional<BasinBlockEntity> basinOpt = this.getBasin();
        if (basinOpt.isEmpty()) return;
        BasinBlockEntity basin = basinOpt.get();
        // An empty basin can match nothing, so the per-recipe match loop is skipped.
        if (basin.isEmpty()) return;

        List<Recipe<?>> matches = new ArrayList<>();
        for (MixingRecipe synth : KFHMixingAdapter.getAll()) {
            try {
                if (BasinRecipe.match(basin, synth)) {
                    matches.add(synth);
                }
            } catch (Throwable ignored) {
                // A single broken match shouldn't sink the whole recipe scan.
            }
        }
        // With no synthetic matches, the original list and its order are returned untouched.
        if (matches.isEmpty()) return;

        // Builds a new list rather than adding to the returned one in place.
        List<Recipe<?>> combined = new ArrayList<>(original);
        combined.addAll(matches);
        // Sort larger ingredient-sets first so more-specific recipes come
        // before plainer ones (descending ingredient count).
        combined.sort((r1, r2) -> r2.m_7527_().size() - r1.m_7527_().size());
        cir.setReturnValue(combined);
    }
}
