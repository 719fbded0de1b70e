/*
 * Takes over the potion item's use, finish, tooltip and description id for bottles that carry mod
 * fluid, so such a bottle behaves as a mod drink and not as a vanilla potion. Stacks without fluid
 * return early and keep vanilla potion behaviour.
 */
package com.zallenix.kianisfluidhandler.mixin;

import com.zallenix.kianisfluidhandler.bottle.BottleBehaviour;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PotionItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PotionItem.class)
public abstract class PotionItemMixin {

    /**
     * For bottles with fluid, m_6672_ is called with the hand and the m_19096_ holder is returned,
     * cancelling vanilla potion use; the finish hook below then does the drinking.
     */
    @Inject(method = "use", at = @At("HEAD"), cancellable = true)
    private void kfh_potionUse(Level level, Player player, InteractionHand hand, CallbackInfoReturnable<InteractionResultHolder<ItemStack>> cir) {
        ItemStack stack = player.m_21120_(hand);
        if (!BottleBehaviour.hasFluid(stack)) return;
        player.m_6672_(hand);
        cir.setReturnValue(InteractionResultHolder.m_19096_(stack));
    }

    /**
     * The stack from finishDrink replaces the vanilla result and cancels the vanilla body, so
     * vanilla potion finishing never runs for fluid bottles.
     */
    @Inject(method = "finishUsingItem", at = @At("HEAD"), cancellable = true)
    private void kfh_potionFinish(ItemStack stack, Level level, LivingEntity entity, CallbackInfoReturnable<ItemStack> cir) {
        if (!BottleBehaviour.hasFluid(stack)) return;
        cir.setReturnValue(BottleBehaviour.finishDrink(stack, level, entity));
    }

    /**
     * This test looks for a FluidData entry in the stack's tag rather than calling hasFluid. When
     * the entry is found, the bottle tooltip is added and ci.cancel() at HEAD skips every vanilla
     * potion tooltip line.
     */
    @Inject(method = "appendHoverText", at = @At("HEAD"), cancellable = true)
    private void kfh_potionTooltip(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag, CallbackInfo ci) {
        if (stack.m_41782_() && stack.m_41783_().m_128441_("FluidData")) {
            BottleBehaviour.addTooltip(stack, tooltip);
            ci.cancel();
        }
    }

    /**
     * Fluid bottles get one fixed translation key whatever fluid they hold; bottles without fluid
     * keep the vanilla potion key.
     */
    @Inject(method = "getDescriptionId", at = @At("HEAD"), cancellable = true)
    private void kfh_potionDescriptionId(ItemStack stack, CallbackInfoReturnable<String> cir) {
        if (BottleBehaviour.hasFluid(stack)) {
            cir.setReturnValue("item.kianisfluidhandler.custom_bottle");
        }
    }
}
