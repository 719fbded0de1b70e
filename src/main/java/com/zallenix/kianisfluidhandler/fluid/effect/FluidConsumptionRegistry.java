package com.zallenix.kianisfluidhandler.fluid.effect;

import com.zallenix.kianisfluidhandler.network.SyncedFluidDefinitions;
import com.zallenix.kianisfluidhandler.util.Debug;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.material.Fluid;

public class FluidConsumptionRegistry {

    public static void consume(ServerPlayer player,
                               Fluid fluid,
                               CompoundTag tag,
                               int amount) {
        // Callers without a type pass the empty string.
        consume(player, fluid, tag, amount, "");
    }

    public static void consume(ServerPlayer player,
                               Fluid fluid,
                               CompoundTag tag,
                               int amount,
                               String type) {

        Debug.log("consume: fluid=" + fluid + " amount=" + amount
                + " type=" + (type == null ? "<null>" : "'" + type + "'"));

        // Data definitions come first; the auto-resolved definition is the fallback when none matches.
        List<FluidDefinition> definitions =
                new ArrayList<>(FluidConsumptionDataLoader.FLUIDS.getOrDefault(fluid, List.of()));
        // The list is a copy, so appending the auto definition leaves the shared loaded list
        // unchanged; being last, the auto definition is only tried when no data definition
        // matched.
        definitions.add(AutoFluidDefinitionResolver.resolve(fluid, tag));

        // Find first definition that matches BOTH type and NBT —
        // run only those effects, not the entire fluid's list.
        for (FluidDefinition definition : definitions) {
            if (!definition.matches(tag) || !definition.matchesType(type)) continue;

            for (FluidEffect effect : definition.getEffects()) {
                effect.apply(player, amount);
            }
            // Returns after the first match, so at most one definition's effects are applied.
            return;
        }
        Debug.log("  no definition matched (type=" + type + ")");
    }

    /**
     * Checks only the loaded data definitions, ignoring the synced and auto ones, so a fluid with
     * no data files returns false.
     */
    public static boolean hasDefinition(Fluid fluid, CompoundTag tag, String type) {
        List<FluidDefinition> definitions =
                FluidConsumptionDataLoader.FLUIDS.get(fluid);
        if (definitions == null) return false;
        for (FluidDefinition definition : definitions) {
            if (definition.matches(tag) && definition.matchesType(type)) return true;
        }
        return false;
    }

    // ── Lookup methods ────────────────────────────────────────────────────────

    public static int getColor(Fluid fluid, CompoundTag tag) {
        return getColor(fluid, tag, "");
    }

    public static int getColor(Fluid fluid, CompoundTag tag, String type) {
        FluidDefinition definition = findDefinition(fluid, tag, type);
        if (definition != null) {
            return definition.getColor();
        }
        // Reached when neither a synced nor a loaded definition matches.
        FluidDefinition auto =
                AutoFluidDefinitionResolver.resolve(fluid, tag);
        return auto.getColor();
    }

    public static String getDisplayName(Fluid fluid, CompoundTag tag) {
        return getDisplayName(fluid, tag, "");
    }

    public static String getDisplayName(Fluid fluid, CompoundTag tag, String type) {
        FluidDefinition definition = findDefinition(fluid, tag, type);
        if (definition != null) {
            return definition.getDisplayName();
        }
        FluidDefinition auto =
                AutoFluidDefinitionResolver.resolve(fluid, tag);
        return auto.getDisplayName();
    }

    /**
     * Unlike consume, a type mismatch is tolerated: after the first pass fails, any definition
     * whose NBT matches is accepted.
     */
    private static FluidDefinition findDefinition(Fluid fluid, CompoundTag tag, String type) {
        FluidDefinition synced =
                SyncedFluidDefinitions.find(fluid, tag, type);
        if (synced != null) return synced;

        List<FluidDefinition> definitions =
                FluidConsumptionDataLoader.FLUIDS.get(fluid);
        if (definitions == null) return null;

        // First pass: prefer definitions whose type matches the caller's type.
        for (FluidDefinition def : definitions) {
            if (def.matchesType(type) && def.matches(tag)) return def;
        }

        // Second pass: fall back to any definition that matches NBT only.
        for (FluidDefinition def : definitions) {
            // A definition written for another type can be returned here when its NBT matches, so
            // the colour or name may come from that definition.
            if (def.matches(tag)) return def;
        }

        return null;
    }
}
