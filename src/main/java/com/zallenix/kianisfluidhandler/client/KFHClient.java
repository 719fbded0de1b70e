/*
 * Registers item colour handlers on the client mod event bus. Only the debug bottle is hooked up,
 * to DebugFluidBottleColor.
 */
package com.zallenix.kianisfluidhandler.client;

import com.zallenix.kianisfluidhandler.ModItems;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(
    bus = Mod.EventBusSubscriber.Bus.MOD,
    value = Dist.CLIENT
)
public class KFHClient {

    @SubscribeEvent
    public static void registerItemColors(RegisterColorHandlersEvent.Item event) {
        // Forge calls this function per tint layer when rendering the bottle.
        event.register(DebugFluidBottleColor::getColor, ModItems.DEBUG_BOTTLE.get());
    }
}
