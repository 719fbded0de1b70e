/*
 * Passes m_5634_ a per-bucket value scaled to the fluid amount.
 */
package com.zallenix.kianisfluidhandler.fluid.effect;

import net.minecraft.server.level.ServerPlayer;

public class HealEffect extends FluidEffect {

    private final float heartsPerBucket;

    public HealEffect(float heartsPerBucket) {
        this.heartsPerBucket = heartsPerBucket;
    }

    @Override
    public void apply(ServerPlayer player, int amount) {
        // No rounding or minimum: 4 per bucket at 250 units gives 1.0, and 0 units gives 0.
        float heal = (heartsPerBucket * amount) / 1000f;
        player.m_5634_(heal);
    }
}
