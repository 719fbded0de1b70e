/*
 * Gives a player food scaled from a per-bucket value.
 */
package com.zallenix.kianisfluidhandler.fluid.effect;

import net.minecraft.server.level.ServerPlayer;

public class FoodEffect extends FluidEffect {

    private final float foodPerBucket;

    public FoodEffect(float foodPerBucket) {
        this.foodPerBucket = foodPerBucket;
    }

    @Override
    public void apply(
            ServerPlayer player,
            int amount
    ) {
        float scaled =
                (foodPerBucket * amount)
                        / 1000f;

        // Scales per 1000 units, rounds, then floors at 1: 4 per bucket at 100 units gives 0.4,
        // which rounds to 0, yet 1 is still passed.
        int food = Math.max(1, Math.round(scaled));

        player.m_36324_()
                .m_38707_(
                        food,
                        0f
                );
    }
}
