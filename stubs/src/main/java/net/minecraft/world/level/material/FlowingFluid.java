// Stand-in for the game's FlowingFluid: a fluid with source and flowing states.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.state.properties.IntegerProperty;

public abstract class FlowingFluid extends Fluid {
    /** LEVEL */
    public static final IntegerProperty f_75948_ = IntegerProperty.create("level", 1, 8);

    /** isSource */
    public abstract boolean m_7444_(FluidState state);
    /** getAmount */
    public abstract int m_7430_(FluidState state);
}
