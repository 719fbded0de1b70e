/*
 * Calls one player method on apply and ignores the fluid amount.
 */
package com.zallenix.kianisfluidhandler.fluid.effect;

import net.minecraft.server.level.ServerPlayer;

public class ClearEffectsEffect extends FluidEffect {

    @Override
    public void apply(ServerPlayer player, int amount) {
        player.m_21219_();
    }
}
