// Stand-in for the game's FluidState: a fluid with values for its properties.
package net.minecraft.world.level.material;

import java.util.Map;
import net.minecraft.world.level.block.state.StateHolder;
import net.minecraft.world.level.block.state.properties.Property;

public class FluidState extends StateHolder<Fluid, FluidState> {
    public FluidState(Fluid owner, Map<Property<?>, Comparable<?>> values) { super(owner, values); }

    /** getType */
    public Fluid m_76152_() { return owner; }
    /** isEmpty */
    public boolean m_76178_() { return owner == Fluids.f_76191_; }
    /** is(Fluid) */
    public boolean m_192917_(Fluid fluid) { return owner == fluid; }
    public boolean isSource() { return owner instanceof FlowingFluid f && f.m_7444_(this); }
    public int getAmount() { return owner instanceof FlowingFluid f ? f.m_7430_(this) : 0; }

    @Override public String toString() { return owner + valuesString(); }
}
