package com.zallenix.kianisfluidhandler.mixin;

import com.zallenix.kianisfluidhandler.bottle.BottleBehaviour;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BottleItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Takes over glass bottle use: seeds the bottle's fluid from potion data,
 * scoops water through BottleBehaviour, and starts drinking when the bottle
 * already holds fluid. Otherwise vanilla behaviour runs.
 */
@Mixin(BottleItem.class)
public abstract class BottleItemMixin {

    /**
     * Runs at HEAD of use. When no return value is set, vanilla use continues unchanged.
     */
    @Inject(method = "use", at = @At("HEAD"), cancellable = true)
    private void kfh_bottleUse(Level level, Player player, InteractionHand hand,
                               CallbackInfoReturnable<InteractionResultHolder<ItemStack>> cir) {
        // Seeding runs first so that hasFluid below sees fluid taken from the potion data.
        BottleBehaviour.seedFluidFromPotion(player.m_21120_(hand));
        // A successful scoop ends the use and skips the drinking branch.
        if (BottleBehaviour.tryScoopWater(level, player, hand)) {
            cir.setReturnValue(InteractionResultHolder.m_19092_(player.m_21120_(hand), level.m_5776_()));
            return;
        }
        if (BottleBehaviour.hasFluid(player.m_21120_(hand))) {
            // Start the use (drinking) animation.
            player.m_6672_(hand);
            // The stack is returned unchanged; the use started above carries on afterwards.
            cir.setReturnValue(InteractionResultHolder.m_19096_(player.m_21120_(hand)));
        }
    }
}
