/*
 * Gives a player a mob effect whose duration scales with the fluid amount, while the amplifier
 * stays fixed.
 */
package com.zallenix.kianisfluidhandler.fluid.effect;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

public class PotionFluidEffect extends FluidEffect {

    private final MobEffect effect;
    private final int durationPerBucket;
    private final int amplifier;

    public PotionFluidEffect(
            MobEffect effect,
            int durationPerBucket,
            int amplifier
    ) {
        this.effect = effect;
        this.durationPerBucket = durationPerBucket;
        this.amplifier = amplifier;
    }

    @Override
    public void apply(
            ServerPlayer player,
            int amount
    ) {
        // Duration per 1000 units, rounded and at least 1: 600 per bucket at 250 units gives 150,
        // while 1 unit gives 0.6, which rounds to 1.
        int duration = Math.max(1,
                Math.round(
                        (durationPerBucket * amount) / 1000f
                )
        );

        player.m_7292_(
                new MobEffectInstance(
                        effect,
                        duration,
                        amplifier
                )
        );
    }
}
