/*
 * Makes a suspicious stew bowl that holds mod fluid finish through BowlBehaviour.finishEat and not
 * through vanilla stew handling.
 */
package com.zallenix.kianisfluidhandler.mixin;

import com.zallenix.kianisfluidhandler.bowl.BowlBehaviour;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SuspiciousStewItem;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SuspiciousStewItem.class)
public abstract class SuspiciousStewItemMixin {

    /**
     * Bowls without fluid return early and stay vanilla. For the rest, the stack from finishEat
     * replaces the result and the cancelled vanilla body applies no stew effects.
     */
    @Inject(method = "finishUsingItem", at = @At("HEAD"), cancellable = true)
    private void kfh_suspiciousStewFinish(ItemStack stack, Level level, LivingEntity entity, CallbackInfoReturnable<ItemStack> cir) {
        if (!BowlBehaviour.hasFluid(stack)) return;
        cir.setReturnValue(BowlBehaviour.finishEat(stack, level, entity));
    }
}
