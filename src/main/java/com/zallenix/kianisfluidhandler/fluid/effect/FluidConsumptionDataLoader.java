/*
 * Reads the JSON files of the fluid_effects data folder on each resource reload and turns each
 * into a FluidDefinition attached to a fluid. A reload builds a fresh map and then assigns it to
 * the public volatile FLUIDS field in one step, so readers see either the old map or the finished
 * new one. Several files may target the same fluid, and their definitions are kept in a per-fluid
 * list.
 */
package com.zallenix.kianisfluidhandler.fluid.effect;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zallenix.kianisfluidhandler.util.Debug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.registries.ForgeRegistries;

public class FluidConsumptionDataLoader extends SimpleJsonResourceReloadListener {

    private static final Gson GSON = new Gson();

    // Use volatile to ensure visibility across threads without expensive synchronization
    public static volatile Map<Fluid, List<FluidDefinition>> FLUIDS = new HashMap<>();

    public FluidConsumptionDataLoader() {
        // The folder name passed here selects which JSON files the listener receives.
        super(GSON, "fluid_effects");
    }

    protected void apply(
            Map<ResourceLocation, JsonElement> objects,
            ResourceManager manager,
            ProfilerFiller profiler
    ) {

        // Create a new map to avoid concurrent modification issues
        Map<Fluid, List<FluidDefinition>> newMap = new HashMap<>();

        for (var entry : objects.entrySet()) {
            // Each file is handled in its own try block, so a malformed file is logged and skipped
            // without stopping the others.
            try {
                JsonObject json = entry.getValue().getAsJsonObject();

                // A missing or non-string "fluid" field throws, and the file is skipped.
                ResourceLocation fluidID =
                        ResourceLocation.parse(
                                GsonHelper.m_13906_(json, "fluid")
                        );

                Fluid fluid =
                        ForgeRegistries.FLUIDS.getValue(fluidID);

                if (fluid == null) {
                    Debug.log("[KianisFluidHandler] Unknown fluid: " + fluidID);
                    continue;
                }

                // Parse generic effects
                List<FluidEffect> effects =
                        FluidEffectParser.parseEffects(
                                json.getAsJsonArray("effects")
                        );

                // Parse optional fields
                int color = 0xFFFFFF;
                if (json.has("color")) {
                    String hex = json.get("color").getAsString();
                    if (hex.startsWith("#")) {
                        hex = hex.substring(1);
                    }
                    // Colour accepts hex with or without a leading "#", e.g. "#FF8800" gives
                    // 0xFF8800; text that is not valid hex throws and drops the whole file.
                    color = Integer.parseInt(hex, 16);
                }

                String displayName = json.has("display_name")
                        ? json.get("display_name").getAsString()
                        : fluidID.m_135815_();  // fallback to fluid ID

                // An absent or JSON-null type becomes the empty string.
                String type = (json.has("type") && !json.get("type").isJsonNull())
                        ? json.get("type").getAsString()
                        : "";

                // Parse match (NBT)
                CompoundTag matchTag = new CompoundTag();
                if (json.has("match")) {
                    JsonObject match = json.getAsJsonObject("match");
                    for (String key : match.keySet()) {
                        // Each match value is stored as a string tag, whatever JSON type it had.
                        matchTag.m_128359_(key, match.get(key).getAsString());
                    }
                }

                FluidDefinition definition =
                        new FluidDefinition(color, displayName, matchTag, type, effects);

                // Definitions for the same fluid build up in the order the entries are iterated;
                // consumers scan this list in that order.
                newMap
                        .computeIfAbsent(
                                fluid,
                                f -> new ArrayList<>()
                        )
                        .add(definition);

                Debug.log("[KianisFluidHandler] Loaded " + fluidID
                        + (type.isEmpty() ? "" : " type=" + type));

            } catch (Exception e) {

                System.err.println(
                        "[KianisFluidHandler] Failed loading "
                                + entry.getKey()
                );

                e.printStackTrace();
            }
        }

        // Atomic update of the fluid map
        FLUIDS = newMap;
        Debug.log("[KianisFluidHandler] Loaded " + newMap.size() + " fluids (" + objects.size() + " files)");
    }

    @Override
    protected void m_5787_(
            Map<ResourceLocation, JsonElement> objects,
            ResourceManager manager,
            ProfilerFiller profiler
    ) {
        // The reload callback delegates to apply with the same arguments.
        apply(objects, manager, profiler);
    }
}
