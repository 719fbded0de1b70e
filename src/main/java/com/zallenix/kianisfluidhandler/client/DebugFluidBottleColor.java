/*
 * Computes the item tint for the debug fluid bottle. It rebuilds the stack's fluid contents
 * through MultiFluidHandler and passes them to FluidColorHelper, so the overlay tracks whatever
 * fluids the bottle holds.
 */
package com.zallenix.kianisfluidhandler.client;

import com.zallenix.kianisfluidhandler.fluid.MultiFluidHandler;
import com.zallenix.kianisfluidhandler.item.DebugFluidBottleItem;

import net.minecraft.world.item.ItemStack;

public class DebugFluidBottleColor {

    public static int getColor(ItemStack stack, int tintIndex) {
        // Layer 1 = glass base
        if (tintIndex == 1) {
            return 0xFFFFFFFF; // White (no tint)
        }

        // Layer 0 = fluid overlay
        if (tintIndex == 0) {
            // A fresh handler is built from the stack on every call, so the tint always reflects
            // the stack's current contents.
            MultiFluidHandler handler = new MultiFluidHandler(stack, DebugFluidBottleItem.CAPACITY);

            if (handler.getFluids().isEmpty()) {
                // An empty bottle, or any tint index other than 0 or 1, falls back to opaque
                // white.
                return 0xFFFFFFFF;
            }

            return FluidColorHelper.getMixedColor(handler.getFluids());
        }

        return 0xFFFFFFFF;
    }

}
