/*
 * Static lookup mapping type strings to factories for custom fluid effects, shared across all
 * callers.
 */
package com.zallenix.kianisfluidhandler.fluid.effect;

import java.util.HashMap;
import java.util.Map;

public class FluidEffectRegistry {

    private static final Map<String, CustomFluidEffectFactory> CUSTOM_FACTORIES =
            new HashMap<>();

    public static void register(
            String type,
            CustomFluidEffectFactory factory) {

        // Registering an existing type replaces its previous factory.
        CUSTOM_FACTORIES.put(type, factory);
    }

    public static CustomFluidEffectFactory getFactory(String type) {
        // Yields null for unregistered types, so callers must check.
        return CUSTOM_FACTORIES.get(type);
    }
}
