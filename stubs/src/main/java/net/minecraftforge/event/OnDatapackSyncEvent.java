// Stand-in for Forge's OnDatapackSyncEvent: data must be sent to one joining player, or (player null) to all after
// a reload.
package net.minecraftforge.event;

import java.util.List;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class OnDatapackSyncEvent extends Event {
    private final List<ServerPlayer> all;
    private final ServerPlayer player;

    public OnDatapackSyncEvent(List<ServerPlayer> all, ServerPlayer player) {
        this.all = all;
        this.player = player;
    }

    public ServerPlayer getPlayer() { return player; }
    public List<ServerPlayer> getPlayers() { return player == null ? all : List.of(player); }
}
