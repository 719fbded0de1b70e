/*
 * Hooks the head of BowlFoodItem's finishUsingItem. When the stack still holds a fluid, the stack
 * returned by BowlBehaviour.finishEat replaces the vanilla result.
 */
package com.zallenix.kianisfluidhandler.mixin;

import com.zallenix.kianisfluidhandler.bowl.BowlBehaviour;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.BowlFoodItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * When the eaten bowl food still holds a fluid, BowlBehaviour finishes the
 * meal instead of the vanilla logic.
 */
@Mixin(BowlFoodItem.class)
public abstract class BowlFoodItemMixin {

    @Inject(method = "finishUsingItem", at = @At("HEAD"), cancellable = true)
    private void kfh_bowlFoodFinish(ItemStack stack, Level level, LivingEntity entity,
                                    CallbackInfoReturnable<ItemStack> cir) {
        // Stacks without fluid return here with no value set, so vanilla finishUsingItem runs as
        // usual.
        if (!BowlBehaviour.hasFluid(stack)) return;
        cir.setReturnValue(BowlBehaviour.finishEat(stack, level, entity));
    }
}
