/*
 * Adds EntityBlock behaviour to AbstractCauldronBlock, so every cauldron creates a
 * CauldronBlockEntity and gets a ticker that calls serverTick(). A hook at the head of use sends
 * each right-click to CauldronHelper.tryInteract before the vanilla logic. The ticker only fires
 * for entities of type KFHBlockEntities.CAULDRON.
 */
package com.zallenix.kianisfluidhandler.mixin;

import com.zallenix.kianisfluidhandler.cauldron.CauldronBlockEntity;
import com.zallenix.kianisfluidhandler.cauldron.CauldronHelper;
import com.zallenix.kianisfluidhandler.registry.KFHBlockEntities;
import com.zallenix.kianisfluidhandler.util.Debug;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractCauldronBlock;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin to AbstractCauldronBlock so every cauldron gets our custom
 * CauldronBlockEntity.
 */
@Mixin(AbstractCauldronBlock.class)
public abstract class AbstractCauldronBlockEntityMixin implements EntityBlock {

    /**
     * Return our custom CauldronBlockEntity for this block.
     */
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Logs every block entity creation, including ones made while chunks load.
        Debug.log("[Cauldron] newBlockEntity called at " + pos + " state=" + state);
        return new CauldronBlockEntity(pos, state);
    }

    /**
     * Return our ticker to handle server-side ticking.
     */
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(
            Level level,
            BlockState state,
            BlockEntityType<T> type) {
        if (level.f_46443_) return null; // no ticker on the client
        // Block entity types other than KFHBlockEntities.CAULDRON get no ticker from this mixin.
        if (type != KFHBlockEntities.CAULDRON.get()) return null;

        return (lvl, pos, st, be) -> {
            // The instanceof check skips any entity at the position that is not a
            // CauldronBlockEntity instead of failing on a cast.
            if (be instanceof CauldronBlockEntity c) {
                c.serverTick();
            }
        };
    }

    /**
     * Hands a right-click on any cauldron to CauldronHelper.tryInteract; its result wins unless it is PASS.
     */
    @Inject(method = "use", at = @At("HEAD"), cancellable = true)
    private void kfh_use(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
                         BlockHitResult hit, CallbackInfoReturnable<InteractionResult> cir) {
        // The stack in the interacting hand is read here and passed along, so tryInteract sees the
        // same item as the use call.
        InteractionResult result = CauldronHelper.tryInteract(state, level, pos, player, hand, player.m_21120_(hand));
        // Setting a return value cancels at HEAD, so the vanilla use body never runs for that
        // click.
        if (result != InteractionResult.PASS) cir.setReturnValue(result);
    }
}
