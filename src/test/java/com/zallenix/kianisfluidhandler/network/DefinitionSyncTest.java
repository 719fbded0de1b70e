/*
 * Tests that the server's fluid definitions are sent to the client table and that client lookups
 * use it. synced() reads the private static SYNCED map by reflection so the client table can be
 * compared with the server's FLUIDS. The tests cover the reload broadcast, names and tints taken
 * from the synced table, and a full encode, decode and handle round trip of the sync packet. Tests
 * that disturb either table put things back with a reload or by restoring FLUIDS in finally.
 */
package com.zallenix.kianisfluidhandler.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zallenix.kianisfluidhandler.GameTestBase;
import com.zallenix.kianisfluidhandler.fluid.effect.FluidConsumptionDataLoader;
import com.zallenix.kianisfluidhandler.fluid.effect.FluidDefinition;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.network.NetworkEvent;

import org.junit.jupiter.api.Test;

/** Job 12: the server's fluid definitions reach the client through the channel, and the client looks there first. */
class DefinitionSyncTest extends GameTestBase {

    @SuppressWarnings("unchecked")
    static Map<Fluid, List<FluidDefinition>> synced() throws ReflectiveOperationException {
        Field field = SyncedFluidDefinitions.class.getDeclaredField("SYNCED");
        field.setAccessible(true);
        // Reads a static field, so no instance is needed.
        return (Map<Fluid, List<FluidDefinition>>) field.get(null);
    }

    static CompoundTag match(String value) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("effects_test", value);
        return tag;
    }

    @Test
    void reloadSendsEveryDefinitionToTheClient() throws ReflectiveOperationException {
        assertTrue(STARTUP_LOG.contains("[KFH] Synced "), "synced on join");
        // Clears the client table so only the reload below can refill it.
        SyncedFluidDefinitions.clear();
        int sent = KFHNetwork.CHANNEL.sentCount();
        run("/reload");
        // A reload must send exactly one packet.
        assertEquals(sent + 1, KFHNetwork.CHANNEL.sentCount());
        Map<Fluid, List<FluidDefinition>> server = FluidConsumptionDataLoader.FLUIDS;
        Map<Fluid, List<FluidDefinition>> client = synced();
        assertEquals(server.keySet(), client.keySet());
        server.forEach((fluid, definitions) -> {
            assertEquals(definitions.size(), client.get(fluid).size());
            for (int i = 0; i < definitions.size(); i++) {
                FluidDefinition s = definitions.get(i), c = client.get(fluid).get(i);
                assertEquals(List.of(s.getColor(), s.getDisplayName(), s.getType(), s.getMatchTag()),
                        List.of(c.getColor(), c.getDisplayName(), c.getType(), c.getMatchTag()));
                // Effects are not sent, so client copies carry colour, name, type and match tag
                // only.
                assertTrue(c.getEffects().isEmpty());
            }
        });
        FluidDefinition test = SyncedFluidDefinitions.find(Fluids.f_76193_, match("all"), "");
        assertEquals(List.of(0x12AB34, "Effect Test Water", match("all")),
                List.of(test.getColor(), test.getDisplayName(), test.getMatchTag()));
    }

    @Test
    void namesAndColoursComeFromTheSyncedDefinitionsFirst() {
        Map<Fluid, List<FluidDefinition>> saved = FluidConsumptionDataLoader.FLUIDS;
        // The server table is replaced with a local-only definition, yet the inspected name and
        // tint must still come from the synced copy.
        FluidConsumptionDataLoader.FLUIDS = Map.of(Fluids.f_76193_,
                List.of(new FluidDefinition(0x000001, "Local Only", match("all"), List.of())));
        try {
            run("/hold minecraft:potion 1 {FluidData:{Capacity:250,Fluids:[{Amount:250,Fluid:\"minecraft:water\",Tag:{effects_test:\"all\"}}]}}");
            String seen = run("/inspect");
            assertTrue(seen.contains("name: Effect Test Water Bottle") && seen.contains("tint: layer 0 #FF12AB34"), seen);
        } finally {
            FluidConsumptionDataLoader.FLUIDS = saved;
        }
    }

    @Test
    void packetRoundTripRebuildsTheClientTable() throws ReflectiveOperationException {
        CompoundTag tag = match("x");
        tag.m_128405_("n", 3);
        // The entries cover a non-ASCII name, a fluid id that does not resolve, a colour of -1
        // with a null tag, and an empty tag, so decoding must preserve each case.
        S2CSyncFluidDefinitionsPacket packet = new S2CSyncFluidDefinitionsPacket(List.of(
                new S2CSyncFluidDefinitionsPacket.Entry(new ResourceLocation("minecraft:water"), 0x12AB34, "Wässer ✓", "", tag),
                new S2CSyncFluidDefinitionsPacket.Entry(new ResourceLocation("effects_test:gone"), 5, "Gone", "", null),
                new S2CSyncFluidDefinitionsPacket.Entry(new ResourceLocation("minecraft:lava"), -1, "", "effects_test_kind", null),
                new S2CSyncFluidDefinitionsPacket.Entry(new ResourceLocation("minecraft:lava"), 7, "Second", "", new CompoundTag())));
        FriendlyByteBuf out = new FriendlyByteBuf();
        S2CSyncFluidDefinitionsPacket.encode(packet, out);
        S2CSyncFluidDefinitionsPacket decoded = S2CSyncFluidDefinitionsPacket.decode(new FriendlyByteBuf(out.toByteArray()));
        Map<Fluid, List<FluidDefinition>> before = synced();
        NetworkEvent.Context context = new NetworkEvent.Context();
        try {
            S2CSyncFluidDefinitionsPacket.handle(decoded, () -> context);
            assertTrue(context.getPacketHandled());
            // handle only marks the packet handled. The client table changes only when the
            // enqueued work runs.
            assertSame(before, synced(), "applied only by the enqueued work");
            context.runEnqueuedWork();
            Map<Fluid, List<FluidDefinition>> client = synced();
            assertEquals(2, client.size(), "the unknown fluid is skipped");
            FluidDefinition water = client.get(Fluids.f_76193_).get(0);
            assertEquals(List.of(0x12AB34, "Wässer ✓", "", tag),
                    List.of(water.getColor(), water.getDisplayName(), water.getType(), water.getMatchTag()));
            List<FluidDefinition> lava = client.get(Fluids.f_76195_);
            assertEquals(List.of(-1, "", "effects_test_kind"), List.of(lava.get(0).getColor(), lava.get(0).getDisplayName(), lava.get(0).getType()));
            // A null match tag stays null, while the empty tag of the second entry stays non-null.
            assertNull(lava.get(0).getMatchTag());
            assertEquals("Second", lava.get(1).getDisplayName());
            assertNotNull(lava.get(1).getMatchTag());
            // lookups: type and tag first, then the tag alone
            assertSame(lava.get(0), SyncedFluidDefinitions.find(Fluids.f_76195_, null, "effects_test_kind"));
            assertSame(lava.get(1), SyncedFluidDefinitions.find(Fluids.f_76195_, null, ""));
            // No lava definition has this type, so lookup falls back to matching by tag, and the
            // null-tagged first entry matches.
            assertSame(lava.get(0), SyncedFluidDefinitions.find(Fluids.f_76195_, null, "effects_test_other"));
            // Water's only definition needs tag "x", so tag "y" finds nothing.
            assertNull(SyncedFluidDefinitions.find(Fluids.f_76193_, match("y"), ""));
            assertFalse(client.containsKey(Fluids.FLOWING_LAVA));
        } finally {
            // Reloading restores the synced table for later tests.
            run("/reload");
        }
    }
}
