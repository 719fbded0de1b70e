/*
 * Base type for effects applied to a server player with an integer amount.
 */
package com.zallenix.kianisfluidhandler.fluid.effect;

import net.minecraft.server.level.ServerPlayer;

public abstract class FluidEffect {

    public abstract void apply(ServerPlayer player, int amount);
}
