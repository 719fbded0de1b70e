/*
 * Functional contract that builds a FluidEffect from JSON, implementable as a lambda.
 */
package com.zallenix.kianisfluidhandler.fluid.effect;

import com.google.gson.JsonObject;

@FunctionalInterface
public interface CustomFluidEffectFactory {

    FluidEffect create(JsonObject json);
}
