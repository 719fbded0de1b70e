/*
 * Changes how vanilla Item behaves for this mod's fluid-holding bottles and bowls. It injects at
 * the head of several Item methods and, when a stack qualifies, sets the return value so the
 * vanilla body is skipped. Stacks that BottleBehaviour or BowlBehaviour do not claim fall through
 * untouched. Wherever a hook chooses between the two, the bottle check runs first, so a stack
 * matching both is handled as a bottle. Use, finishing, animation and duration hooks test only
 * hasFluid, while the bar and name hooks first require isOurBottle or isOurBowl.
 */
package com.zallenix.kianisfluidhandler.mixin;

import com.zallenix.kianisfluidhandler.bottle.BottleBehaviour;
import com.zallenix.kianisfluidhandler.bowl.BowlBehaviour;
import com.zallenix.kianisfluidhandler.fluid.BottleFluidHandler;
import com.zallenix.kianisfluidhandler.fluid.InternalFluidStack;
import com.zallenix.kianisfluidhandler.fluid.MultiFluidHandler;
import com.zallenix.kianisfluidhandler.fluid.effect.FluidConsumptionRegistry;
import com.zallenix.kianisfluidhandler.util.Debug;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Item.class)
public abstract class ItemMixin {

    /**
     * Returns 1 for the three Items constants compared here, which skips the vanilla body; every
     * other item keeps its vanilla limit because the callback is left alone.
     */
    @Inject(method = "getMaxStackSize", at = @At("HEAD"), cancellable = true)
    private void kfh_getMaxStackSize(CallbackInfoReturnable<Integer> cir) {
        Item self = (Item)(Object)this;
        if (self == Items.f_42590_ || self == Items.f_42589_) {
            cir.setReturnValue(1);
        } else if (self == Items.f_42399_) {
            cir.setReturnValue(1);
        }
    }

    /**
     * A claimed bottle or bowl shows the durability bar only while it holds fluid, so an empty one
     * shows none; unclaimed stacks keep the vanilla answer.
     */
    @Inject(method = "isBarVisible", at = @At("HEAD"), cancellable = true)
    private void kfh_isBarVisible(ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
        if (BottleBehaviour.isOurBottle(stack)) {
            cir.setReturnValue(BottleBehaviour.hasFluid(stack));
        } else if (BowlBehaviour.isOurBowl(stack)) {
            if (stack.m_41720_() == Items.f_42399_) {
                cir.setReturnValue(BowlBehaviour.hasFluid(stack));
            } else {
                cir.setReturnValue(BowlBehaviour.hasFluid(stack));
            }
        }
    }

    /**
     * Uses the same bottle-then-bowl dispatch as isBarVisible. The bar hooks must claim the same
     * stacks, or a visible bar could be drawn with vanilla width or colour.
     */
    @Inject(method = "getBarWidth", at = @At("HEAD"), cancellable = true)
    private void kfh_getBarWidth(ItemStack stack, CallbackInfoReturnable<Integer> cir) {
        if (BottleBehaviour.isOurBottle(stack)) {
            cir.setReturnValue(BottleBehaviour.barWidth(stack));
        } else if (BowlBehaviour.isOurBowl(stack)) {
            cir.setReturnValue(BowlBehaviour.barWidth(stack));
        }
    }

    /**
     * Same dispatch as getBarWidth, so colour comes from whichever behaviour claimed the stack.
     */
    @Inject(method = "getBarColor", at = @At("HEAD"), cancellable = true)
    private void kfh_getBarColor(ItemStack stack, CallbackInfoReturnable<Integer> cir) {
        if (BottleBehaviour.isOurBottle(stack)) {
            cir.setReturnValue(BottleBehaviour.barColor(stack));
        } else if (BowlBehaviour.isOurBowl(stack)) {
            cir.setReturnValue(BowlBehaviour.barColor(stack));
        }
    }

    /**
     * Runs at TAIL without cancelling, so the vanilla lines are already in the list and both
     * helpers only append. Both are called for every item, leaving it to them to decide which
     * stacks get lines.
     */
    @Inject(method = "appendHoverText", at = @At("TAIL"))
    private void kfh_appendHoverText(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag, CallbackInfo ci) {
        BottleBehaviour.addTooltip(stack, tooltip);
        BowlBehaviour.addTooltip(stack, tooltip);
    }

    /**
     * A new MultiFluidHandler is built from the stack on each call. With no fluid the method
     * returns without setting a value, so the vanilla name stays. More than one fluid gives "Mixed
     * Bottle", and a single fluid gives its display name plus " Bottle", e.g. "Honey" becomes
     * "Honey Bottle".
     */
    @Inject(method = "getName", at = @At("HEAD"), cancellable = true)
    private void kfh_getName(ItemStack stack, CallbackInfoReturnable<Component> cir) {
        if (BottleBehaviour.isOurBottle(stack)) {
            MultiFluidHandler h =
                    new MultiFluidHandler(stack, BottleFluidHandler.CAPACITY);
            if (h.getFluids().isEmpty()) return;
            String name;
            if (h.getFluids().size() > 1) {
                name = "Mixed Bottle";
            } else {
                InternalFluidStack s = h.getFluids().get(0);
                String fluidName = FluidConsumptionRegistry.getDisplayName(s.getFluid(), s.getTag());
                name = fluidName + " Bottle";
            }
            cir.setReturnValue(Component.m_237113_(name));
        } else if (BowlBehaviour.isOurBowl(stack) && BowlBehaviour.hasFluid(stack)) {
            String name = BowlBehaviour.getDisplayName(stack);
            if (name != null) {
                cir.setReturnValue(Component.m_237113_(name));
            }
        }
    }

    /**
     * hasFluid is tested without the isOur checks, so any stack it accepts gets DRINK or EAT. If
     * both report fluid, the bottle's DRINK wins.
     */
    @Inject(method = "getUseAnimation", at = @At("HEAD"), cancellable = true)
    private void kfh_getUseAnimation(ItemStack stack, CallbackInfoReturnable<UseAnim> cir) {
        if (BottleBehaviour.hasFluid(stack)) {
            cir.setReturnValue(UseAnim.DRINK);
        } else if (BowlBehaviour.hasFluid(stack)) {
            cir.setReturnValue(UseAnim.EAT);
        }
    }

    /**
     * Both kinds use 32 ticks; stacks without fluid keep the vanilla duration.
     */
    @Inject(method = "getUseDuration", at = @At("HEAD"), cancellable = true)
    private void kfh_getUseDuration(ItemStack stack, CallbackInfoReturnable<Integer> cir) {
        if (BottleBehaviour.hasFluid(stack)) {
            cir.setReturnValue(32);
        } else if (BowlBehaviour.hasFluid(stack)) {
            cir.setReturnValue(32);
        }
    }

    /**
     * The debug line logs every claimed bowl, filled or not. Only filled bowls are intercepted:
     * m_6672_ is called with the hand, and the m_19096_ holder is returned at once in place of
     * vanilla use.
     */
    @Inject(method = "use", at = @At("HEAD"), cancellable = true)
    private void kfh_use(Level level, Player player, InteractionHand hand, CallbackInfoReturnable<InteractionResultHolder<ItemStack>> cir) {
        ItemStack stack = player.m_21120_(hand);
        if (BowlBehaviour.isOurBowl(stack)) {
            Debug.log("[Bowl] use called, item=" + stack.m_41720_() + " hasFluid=" + BowlBehaviour.hasFluid(stack));
        }
        if (BowlBehaviour.isOurBowl(stack) && BowlBehaviour.hasFluid(stack)) {
            player.m_6672_(hand);
            cir.setReturnValue(InteractionResultHolder.m_19096_(stack));
        }
    }

    /**
     * The stack returned by finishDrink for bottles with fluid, or by finishEat for bowls with
     * fluid, replaces vanilla's result.
     */
    @Inject(method = "finishUsingItem", at = @At("HEAD"), cancellable = true)
    private void kfh_finishUsing(ItemStack stack, Level level, LivingEntity entity, CallbackInfoReturnable<ItemStack> cir) {
        if (BottleBehaviour.hasFluid(stack)) {
            cir.setReturnValue(BottleBehaviour.finishDrink(stack, level, entity));
        } else if (BowlBehaviour.hasFluid(stack)) {
            cir.setReturnValue(BowlBehaviour.finishEat(stack, level, entity));
        }
    }
}
