/*
 * Binds CauldronFluidRenderer to the cauldron block-entity type from KFHBlockEntities during the
 * client renderer registration event on the mod bus, so block entities of that type are drawn with
 * their fluid box.
 */
package com.zallenix.kianisfluidhandler.client;

import com.zallenix.kianisfluidhandler.registry.KFHBlockEntities;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "kianisfluidhandler",
        bus = Mod.EventBusSubscriber.Bus.MOD,
        value = Dist.CLIENT)
public class ClientSetup {

    @SubscribeEvent
    public static void registerBER(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(
                KFHBlockEntities.CAULDRON.get(),
                CauldronFluidRenderer::new
        );
    }
}
