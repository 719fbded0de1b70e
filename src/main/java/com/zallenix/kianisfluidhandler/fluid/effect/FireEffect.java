/*
 * Sets the player's fire time from the fluid amount, scaled per 1000 units.
 */
package com.zallenix.kianisfluidhandler.fluid.effect;

import net.minecraft.server.level.ServerPlayer;

public class FireEffect extends FluidEffect {

    private final float secondsPerBucket;

    public FireEffect(float secondsPerBucket) {

        this.secondsPerBucket = secondsPerBucket;

    }

    @Override
    public void apply(ServerPlayer player, int amount) {

        // Rounded, with a floor of 1: 8 per bucket at 100 units gives 0.8, which rounds to 1, and
        // 0 units still gives 1.
        int seconds = Math.max(1, Math.round(secondsPerBucket * amount / 1000f));

        player.m_20254_(seconds);

    }
}
