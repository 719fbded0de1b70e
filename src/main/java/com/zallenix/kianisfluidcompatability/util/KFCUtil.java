package com.zallenix.kianisfluidcompatability.util;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.fml.ModList;

/**
 * Shared utilities for the Zallenix's Fluid Compatibility bridge mod. A single
 * cached {@code ModList.get().isLoaded("create")} probe so callers can
 * gate Create-specific code.
 */
public final class KFCUtil {

    private static final ResourceLocation CREATE_MIXING_ID = new ResourceLocation("create", "mixing");

    /**
     * Null means not yet probed. Unsynchronized, so racing first callers may each run the probe.
     */
    private static Boolean createLoaded = null;

    public static boolean isCreateLoaded() {
        if (createLoaded == null) {
            try {
                createLoaded = ModList.get().isLoaded("create");
            } catch (Throwable t) {
                // Any failure counts as Create absent and is cached, so the probe is never
                // retried.
                createLoaded = false;
            }
        }
        return createLoaded;
    }

    /**
     * Returns false when Create is absent, regardless of the
     * {@code RecipeType} arg.
     */
    public static boolean isCreateMixing(RecipeType<?> type) {
        if (!isCreateLoaded()) return false;
        if (type == null) return false;
        // Compares the registry key of the type against create:mixing rather than the RecipeType
        // instance.
        ResourceLocation id = BuiltInRegistries.f_256990_.m_7981_(type);
        return CREATE_MIXING_ID.equals(id);
    }

    private KFCUtil() {}
}
