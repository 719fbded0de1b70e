package com.zallenix.kianisfluidcompatability;

import com.zallenix.kianisfluidcompatability.util.KFCUtil;
import com.zallenix.kianisfluidhandler.util.Debug;

import net.minecraftforge.fml.common.Mod;

/**
 * Entry point for the optional Zallenix's Fluid Compatibility bridge. Logs
 * activation when Create is loaded; the synthetic-recipe bridge itself
 * lives in the basin mixin and {@code KFHMixingAdapter}.
 */
@Mod(KianisFluidCompat.MODID)
public class KianisFluidCompat {
    public static final String MODID = "kianisfluidcompatability";

    public KianisFluidCompat() {
        // Only logs here; when Create is absent nothing happens, and the probe result is cached
        // for later callers.
        if (KFCUtil.isCreateLoaded()) {
            Debug.log("[KFC] Zallenix's Fluid Compatibility active");
        }
    }
}
