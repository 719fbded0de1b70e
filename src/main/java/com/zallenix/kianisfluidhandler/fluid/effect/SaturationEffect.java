package com.zallenix.kianisfluidhandler.fluid.effect;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.food.FoodData;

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
        // Added to the saturation, never above the food level, as eating does.
        float saturation =
                (saturationPerBucket * amount)
                        / 1000f;

        FoodData food = player.m_36324_();
        food.m_38717_(Math.min(food.m_38722_() + saturation, food.m_38702_()));
    }
}
