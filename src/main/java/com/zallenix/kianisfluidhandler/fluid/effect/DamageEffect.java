/*
 * Hurts the player in proportion to the fluid amount, with the rate given per 1000 units.
 */
package com.zallenix.kianisfluidhandler.fluid.effect;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;

public class DamageEffect extends FluidEffect {

    private final float damagePerBucket;

    public DamageEffect(float damagePerBucket) {
        this.damagePerBucket = damagePerBucket;
    }

    @Override
    public void apply(ServerPlayer player, int amount) {

        // For example, 4 per bucket with 250 units gives 4 × 250 / 1000 = 1.0 damage; zero or
        // negative results skip the hit.
        float damage = damagePerBucket * amount / 1000f;

        if (damage <= 0) return;

        DamageSource source = player.m_269291_().m_269264_();

        player.m_6469_(source, damage);
    }
}
