/*
 * Handles a player's click on a tank block. On the server it finds the FluidContainerBlockEntity
 * at the position and, based on the held item's fluid capability and whether the player sneaks,
 * moves fluid between item and tank or reports the tank's contents. The item handler's container
 * then replaces the held stack, which is how an item is swapped for its filled or emptied form.
 */
package com.zallenix.kianisfluidhandler.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;

public abstract class FluidContainerBlock extends Block implements EntityBlock {

    public FluidContainerBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // On the client side the click returns SUCCESS without touching anything; the server does
        // the real transfer and syncs the result.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }

        BlockEntity be = level.m_7702_(pos);
        // Any other block entity, or none, passes the click on to normal handling.
        if (!(be instanceof FluidContainerBlockEntity tank)) {
            return InteractionResult.PASS;
        }

        ItemStack stack = player.m_21120_(hand);
        IFluidHandlerItem itemHandler = stack.getCapability(ForgeCapabilities.FLUID_HANDLER_ITEM).orElse(null);
        // An item without a fluid handler capability makes the click only report the tank's
        // contents.
        if (itemHandler == null) {
            tank.reportContentsTo(player);
            return InteractionResult.SUCCESS;
        }

        if (player.m_6144_()) {
            // Sneak = fill from item (if possible)
            tank.fillFromItem(itemHandler);
        } else {
            // Normal = auto-direction
            if (tank.canExtractToItem(itemHandler)) {
                // Chosen when a simulated fill of some stored fluid into the item succeeds, so an
                // item that can receive fluid takes tank fluid first; otherwise the tank tries to
                // take the item's fluid.
                tank.drainToItem(itemHandler);
            } else {
                tank.fillFromItem(itemHandler);
            }
        }

        // After a transfer the handler's container can be a different stack from the held one;
        // when it is, it is put into the hand.
        ItemStack result = itemHandler.getContainer();
        if (result != stack) {
            player.m_21008_(hand, result);
        }

        return InteractionResult.SUCCESS;
    }
}
