package com.zallenix.kianisfluidhandler.fluid.effect;

import net.minecraft.server.level.ServerPlayer;

public class SaturationEffect extends FluidEffect {

    private final float saturationPerBucket;

    public SaturationEffect(float saturationPerBucket) {
        this.saturationPerBucket = saturationPerBucket;
    }

    @Override
    public void apply(
            ServerPlayer player,
            int amount
    ) {
        // Scaled per 1000 units, with no rounding or minimum: 2 per bucket at 500 units gives 1.0.
        // It is passed alongside 0.
        float saturation =
                (saturationPerBucket * (float) amount)
                        / 1000f;

        player.m_36324_()
                .m_38707_(
                        0,
                        saturation
                );
    }
}
