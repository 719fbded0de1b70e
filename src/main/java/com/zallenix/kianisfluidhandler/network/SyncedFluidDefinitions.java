package com.zallenix.kianisfluidhandler.network;

import com.zallenix.kianisfluidhandler.fluid.effect.FluidDefinition;

import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.material.Fluid;

// Client-side mirror of the server's fluid definitions. Populated from an
// S2CSyncFluidDefinitionsPacket. Effects themselves are NOT synced.
public final class SyncedFluidDefinitions {

    // Volatile swap-the-whole-map semantics: readers either see the old map
    // or the new one, never a half-applied update.
    private static volatile Map<Fluid, List<FluidDefinition>> SYNCED = Map.of();

    private SyncedFluidDefinitions() {}

    // Replace the synced set with a new snapshot. Called on the client when
    // an S2CSyncFluidDefinitionsPacket arrives.
    public static void replace(Map<Fluid, List<FluidDefinition>> map) {
        // Map.copyOf makes the stored map unmodifiable and throws on null keys or values. A null
        // argument becomes an empty snapshot.
        SYNCED = map == null ? Map.of() : Map.copyOf(map);
    }

    // Clear the synced set.
    public static void clear() {
        SYNCED = Map.of();
    }

    // Client-side lookup: first a definition matching both type and tag,
    // then one matching the tag alone, otherwise null.
    public static FluidDefinition find(Fluid fluid, CompoundTag tag, String type) {
        // The volatile field is read once, so both passes below use the same snapshot.
        List<FluidDefinition> list = SYNCED.get(fluid);
        if (list == null) return null;
        for (FluidDefinition def : list) {
            if (def.matchesType(type) && def.matches(tag)) return def;
        }
        // This fallback ignores type. A definition of another type can be returned when no
        // definition of the requested type matches.
        for (FluidDefinition def : list) {
            if (def.matches(tag)) return def;
        }
        return null;
    }
}
