package com.zallenix.kianisfluidhandler.network;

import com.zallenix.kianisfluidhandler.fluid.effect.FluidConsumptionDataLoader;
import com.zallenix.kianisfluidhandler.fluid.effect.FluidDefinition;
import com.zallenix.kianisfluidhandler.util.Debug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

// Server → client: a snapshot of all loaded fluid definitions. Fluids are
// transmitted by ResourceLocation so the packet is independent of the
// server's raw registry IDs. NBT match_tags are serialized with vanilla
// CompoundTag (de)serialization helpers.
//
// Every entry carries everything needed to reconstruct a definition, so
// the client can rebuild the whole SyncedFluidDefinitions table from a
// single packet.
public class S2CSyncFluidDefinitionsPacket {

    // Per-definition payload. The packet holds a flat list of these,
    // NOT grouped by fluid; the handler rebuilds the map in one loop.
    public record Entry(
        ResourceLocation fluidId,
        int color,
        String displayName,
        String type,
        CompoundTag matchTag
    ) {}

    private final List<Entry> entries;

    public S2CSyncFluidDefinitionsPacket(List<Entry> entries) {
        this.entries = entries;
    }

    public static void encode(S2CSyncFluidDefinitionsPacket pkt, FriendlyByteBuf buf) {
        // The field order here is the wire format. decode must read the same fields in the same
        // order.
        buf.m_130130_(pkt.entries.size());
        for (Entry e : pkt.entries) {
            buf.m_130085_(e.fluidId());
            buf.m_130130_(e.color());
            buf.m_130070_(e.displayName());
            buf.m_130070_(e.type());
            // A boolean flag comes before the optional tag, so a null match tag arrives as null.
            boolean hasTag = e.matchTag() != null;
            buf.writeBoolean(hasTag);
            if (hasTag) {
                buf.m_130079_(e.matchTag());
            }
        }
    }

    public static S2CSyncFluidDefinitionsPacket decode(FriendlyByteBuf buf) {
        // Fields are read in exactly the order encode writes them.
        int n = buf.m_130242_();
        List<Entry> list = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            ResourceLocation fluidId = buf.m_130281_();
            int color = buf.m_130242_();
            String displayName = buf.m_130277_();
            String type = buf.m_130277_();
            CompoundTag matchTag = buf.readBoolean() ? buf.m_130260_() : null;
            list.add(new Entry(fluidId, color, displayName, type, matchTag));
        }
        return new S2CSyncFluidDefinitionsPacket(list);
    }

    public static void handle(S2CSyncFluidDefinitionsPacket pkt, Supplier<NetworkEvent.Context> ctxSup) {
        // Apply the snapshot on the main thread via enqueueWork.
        NetworkEvent.Context ctx = ctxSup.get();
        // The lambda runs later. The packet is marked handled right away, without waiting for the
        // snapshot to apply.
        ctx.enqueueWork(() -> handleClient(pkt));
        ctx.setPacketHandled(true);
    }

    // Reconstruct the definition map from the wire format. Effects are
    // always empty on the client.
    private static void handleClient(S2CSyncFluidDefinitionsPacket pkt) {
        Map<Fluid, List<FluidDefinition>> map = new HashMap<>();
        for (Entry e : pkt.entries) {
            Fluid fluid = ForgeRegistries.FLUIDS.getValue(e.fluidId());
            if (fluid == null) continue;  // unknown fluid; silent skip
            FluidDefinition def = new FluidDefinition(
                e.color(), e.displayName(), e.matchTag(), e.type(), List.of()
            );
            // Definitions keep their wire order per fluid, which is the server's list order.
            // find() returns the first match, so this order decides precedence.
            map.computeIfAbsent(fluid, f -> new ArrayList<>()).add(def);
        }
        SyncedFluidDefinitions.replace(map);
        // The first count includes entries skipped for unknown fluids.
        Debug.log("[KFH] Synced " + pkt.entries.size() + " fluid definitions from server ("
            + map.size() + " fluids)");
    }

    // Build the outgoing packet from the server-side definition registry.
    public static S2CSyncFluidDefinitionsPacket buildFromServer() {
        List<Entry> entries = new ArrayList<>();
        for (var e : FluidConsumptionDataLoader.FLUIDS.entrySet()) {
            ResourceLocation fluidId = ForgeRegistries.FLUIDS.getKey(e.getKey());
            // Fluids with no registry key cannot be sent by id, so they are left out.
            if (fluidId == null) continue;
            for (FluidDefinition def : e.getValue()) {
                // Effects are not sent. Only the fields the client rebuilds go on the wire.
                entries.add(new Entry(
                    fluidId, def.getColor(), def.getDisplayName(), def.getType(), def.getMatchTag()
                ));
            }
        }
        return new S2CSyncFluidDefinitionsPacket(entries);
    }
}
