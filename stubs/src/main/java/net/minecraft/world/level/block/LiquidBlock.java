// Stand-in for the game's LiquidBlock: the block form of a fluid (the stand-in places its source state).
package net.minecraft.world.level.block;

import java.util.function.Supplier;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;

public class LiquidBlock extends Block {
    private final Supplier<? extends FlowingFluid> fluid;

    public LiquidBlock(Supplier<? extends FlowingFluid> fluid, Properties properties) {
        super(properties);
        this.fluid = fluid;
    }

    public LiquidBlock(FlowingFluid fluid, Properties properties) { this(() -> fluid, properties); }

    @Override public FluidState getFluidState(BlockState state) { return fluid.get().defaultFluidState(); }
}
