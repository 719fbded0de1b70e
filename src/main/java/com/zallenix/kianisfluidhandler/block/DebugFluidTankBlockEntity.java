/*
 * Concrete tank block entity that binds the registered DEBUG_FLUID_TANK type to the shared fluid
 * logic.
 */
package com.zallenix.kianisfluidhandler.block;

import com.zallenix.kianisfluidhandler.registry.KFHBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class DebugFluidTankBlockEntity extends FluidContainerBlockEntity {
    /**
     * The total in mB that all stored fluids share.
     */
    public static final int CAPACITY = 4000;

    public DebugFluidTankBlockEntity(BlockPos pos, BlockState state) {
        super(KFHBlockEntities.DEBUG_FLUID_TANK.get(), pos, state, CAPACITY);
    }
}
