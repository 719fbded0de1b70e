// Stand-in for Create's BasinBlock: the block holding a BasinBlockEntity; right-clicking it with a
// fluid container pours into or out of the basin, and the basin ticks on the server.
package com.simibubi.create.content.processing.basin;

import com.simibubi.create.Create;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;

public class BasinBlock extends Block implements EntityBlock {
    public BasinBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new BasinBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        if (level.f_46443_ || type != Create.BASIN_ENTITY.get()) return null;
        return (lvl, pos, st, be) -> ((BasinBlockEntity) be).tick();
    }

    /**
     * Only fluid containers act here, while in Create a click with an empty hand also gives the
     * player the basin's items.
     */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.f_46443_) return InteractionResult.SUCCESS;
        if (!(level.m_7702_(pos) instanceof BasinBlockEntity basin)) return InteractionResult.PASS;
        ItemStack held = player.m_21120_(hand);
        IFluidHandlerItem item = held.getCapability(ForgeCapabilities.FLUID_HANDLER_ITEM).orElse(null);
        if (item == null || !basin.exchangeWith(item)) return InteractionResult.PASS;
        if (item.getContainer() != held) player.m_21008_(hand, item.getContainer());
        return InteractionResult.SUCCESS;
    }
}
