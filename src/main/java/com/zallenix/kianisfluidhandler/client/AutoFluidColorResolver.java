package com.zallenix.kianisfluidhandler.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;

/**
 * Resolves a fluid's visual tint from {@link IClientFluidTypeExtensions#getTintColor()}.
 * Results are cached per fluid so resolution happens at most once.
 */
@OnlyIn(Dist.CLIENT)
public final class AutoFluidColorResolver {

    private AutoFluidColorResolver() {}

    private static final Map<Fluid, Integer> CACHE = new ConcurrentHashMap<>();

    /**
     * Resolves a fully-opaque ARGB colour for the given fluid.
     * Returns {@code -1} (opaque white) if the fluid extension cannot be resolved.
     */
    public static int resolve(Fluid fluid) {
        // A fluid's result is computed once and kept. This includes the white fallback, so a
        // failing fluid is not retried until clearCache().
        return CACHE.computeIfAbsent(fluid, f -> {
            try {
                IClientFluidTypeExtensions ext = IClientFluidTypeExtensions.of(f.getFluidType());
                int tint = ext.getTintColor();
                // Guarantee full alpha so a colour returned without one still renders opaque
                if ((tint & 0xFF000000) == 0) tint |= 0xFF000000;
                return tint;
            } catch (Throwable ignored) {
                return 0xFFFFFFFF;
            }
        });
    }

    /** Clears the cached colours so fluids re-resolve. */
    public static void clearCache() { CACHE.clear(); }
}
