/*
 * Adds a FluidConsumptionDataLoader to the client's resource reload listeners when the client-only
 * mod-bus registration event fires, so that loader also runs on client resource reloads.
 */
package com.zallenix.kianisfluidhandler.client;

import com.zallenix.kianisfluidhandler.fluid.effect.FluidConsumptionDataLoader;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "kianisfluidhandler", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class KFHClientReloadHandlers {

    @SubscribeEvent
    public static void onRegisterClientReloadListeners(RegisterClientReloadListenersEvent event) {
        event.registerReloadListener(new FluidConsumptionDataLoader());
    }
}
