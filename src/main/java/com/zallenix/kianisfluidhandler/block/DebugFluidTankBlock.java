/*
 * Concrete tank block that pairs FluidContainerBlock's click handling with a
 * DebugFluidTankBlockEntity.
 */
package com.zallenix.kianisfluidhandler.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class DebugFluidTankBlock extends FluidContainerBlock {

    public DebugFluidTankBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    /**
     * Creates a new DebugFluidTankBlockEntity for each placed block, so every tank keeps its own
     * fluid list and capacity.
     */
    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new DebugFluidTankBlockEntity(pos, state);
    }
}
