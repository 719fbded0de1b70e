// Stand-in for Create's VanillaFluidTargets: which blocks Create's pipes may drain or fill though they
// offer no fluid capability (here: the game's cauldrons, empty or holding water, lava or powder snow).
package com.simibubi.create.content.fluids.pipes;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class VanillaFluidTargets {
    public static boolean canProvideFluidWithoutCapability(BlockState state) {
        return state.m_60713_(Blocks.f_50256_)
                || state.m_60713_(Blocks.f_152476_)
                || state.m_60713_(Blocks.f_152477_)
                || state.m_60713_(Blocks.f_152478_);
    }
}
