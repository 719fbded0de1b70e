/*
 * Builds one Forge SimpleChannel that accepts a peer only when its protocol string equals
 * PROTOCOL, and registers the fluid-definition sync packet on it with its encode, decode and
 * handle functions.
 */
package com.zallenix.kianisfluidhandler.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

// Registration for the KFH network channel.
public final class KFHNetwork {
    private static final String PROTOCOL = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        new ResourceLocation("kianisfluidhandler", "main"),
        () -> PROTOCOL,
        PROTOCOL::equals,
        PROTOCOL::equals
    );

    private KFHNetwork() {}

    public static void register() {
        // Message ids count up from 0 in registration order, so both sides must register messages
        // in the same order.
        int id = 0;
        CHANNEL.registerMessage(
            id++,
            S2CSyncFluidDefinitionsPacket.class,
            S2CSyncFluidDefinitionsPacket::encode,
            S2CSyncFluidDefinitionsPacket::decode,
            S2CSyncFluidDefinitionsPacket::handle
        );
    }
}
