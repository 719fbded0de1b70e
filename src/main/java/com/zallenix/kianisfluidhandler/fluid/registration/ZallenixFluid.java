package com.zallenix.kianisfluidhandler.fluid.registration;

import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.fluids.ForgeFlowingFluid;

/**
 * Shared base for every Fluid Zallenix registers:
 *  - {@link Source} is the source state of the fluid.
 *  - {@link Flowing} is the spreading state, whose amount comes from its level.
 */
public abstract class ZallenixFluid extends ForgeFlowingFluid {

    protected ZallenixFluid(Properties properties) {
        super(properties);
    }

    /** Source block - always a source, always the full amount. */
    public static class Source extends ZallenixFluid {
        public Source(Properties properties) {
            super(properties);
        }

        @Override
        public boolean m_7444_(FluidState state) {   // isSource
            // Every state of Source counts as a source, whatever its properties hold.
            return true;
        }

        @Override
        public int m_7430_(FluidState state) {       // getAmount
            // Fixed at 8 for every source state. Flowing reports its level property instead.
            return 8;
        }
    }

    /** Flowing block - amount is taken from the fluid level property. */
    public static class Flowing extends ZallenixFluid {
        public Flowing(Properties properties) {
            super(properties);
        }

        @Override
        public boolean m_7444_(FluidState state) {
            return false;
        }

        @Override
        public int m_7430_(FluidState state) {
            // Reads f_75948_. Only Flowing states have it, because m_7180_ below adds it.
            return state.m_61143_(f_75948_);
        }

        @Override
        protected void m_7180_(StateDefinition.Builder<Fluid, FluidState> builder) {
            super.m_7180_(builder);
            // Adds f_75948_ after the parent's properties. Without it, the read in m_7430_ has no
            // property to fetch.
            builder.m_61104_(f_75948_);
        }
    }
}
