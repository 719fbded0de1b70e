package com.zallenix.kianisfluidcompatability.mixin;

import com.zallenix.kianisfluidcompatability.recipe.KFHMixingAdapter;
import com.zallenix.kianisfluidcompatability.util.KFCUtil;

import java.util.List;
import java.util.Optional;

import net.minecraft.world.Container;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets the game's recipe lookups for {@code create:mixing} see the synthesized KFH mixing recipes:
 * Create asks {@code RecipeManager.getRecipesFor} / {@code getRecipeFor} with a basin's
 * {@code SmartInventory}. Both hooks run at RETURN, so the game's own answer is computed first, and
 * only for the {@code create:mixing} type; the adapter decides what to add.
 */
@Mixin(RecipeManager.class)
public abstract class RecipeManagerMixin {

    @Inject(method = "getRecipesFor", at = @At("RETURN"), cancellable = true)
    @SuppressWarnings({"unchecked", "rawtypes"})
    private <C extends Container, T extends Recipe<C>> void kfc_appendPlural(RecipeType<T> type, C container, Level level,
                                                                            CallbackInfoReturnable<List<T>> cir) {
        if (!KFCUtil.isCreateMixing(type)) return;
        List result = KFHMixingAdapter.appendForPlural(container, level, (List) cir.getReturnValue());
        cir.setReturnValue(result);
    }

    @Inject(method = "getRecipeFor", at = @At("RETURN"), cancellable = true)
    @SuppressWarnings({"unchecked", "rawtypes"})
    private <C extends Container, T extends Recipe<C>> void kfc_appendSingular(RecipeType<T> type, C container, Level level,
                                                                              CallbackInfoReturnable<Optional<T>> cir) {
        if (!KFCUtil.isCreateMixing(type)) return;
        KFHMixingAdapter.appendForSingular(container, level, (CallbackInfoReturnable) cir);
    }
}
