/*
 * Handles Forge game-bus events for the fluid handler. It adds the fluid-consumption data loader
 * on each reload, registers the mod's commands, and pushes fluid definitions to clients on
 * datapack sync.
 */
package com.zallenix.kianisfluidhandler;

import com.zallenix.kianisfluidhandler.command.KFHCommand;
import com.zallenix.kianisfluidhandler.fluid.effect.FluidConsumptionDataLoader;
import com.zallenix.kianisfluidhandler.network.KFHNetwork;
import com.zallenix.kianisfluidhandler.network.S2CSyncFluidDefinitionsPacket;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = KianisFluidHandler.MODID)
public class KianisFluidHandlerEvents {

    @SubscribeEvent
    public static void onReload(AddReloadListenerEvent event) {
        event.addListener(new FluidConsumptionDataLoader());
    }

    @SubscribeEvent
    public static void registerCommands(RegisterCommandsEvent event) {
        KFHCommand.register(event.getDispatcher());
    }

    /**
     * Sends fluid definitions to players when they join or reload data packs.
     */
    @SubscribeEvent
    public static void onDatapackSync(OnDatapackSyncEvent event) {
        // The packet is built once per event, and that same instance is sent to each player the
        // event lists.
        S2CSyncFluidDefinitionsPacket packet = S2CSyncFluidDefinitionsPacket.buildFromServer();

        for (ServerPlayer player : event.getPlayers()) {
            KFHNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
        }
    }
}
