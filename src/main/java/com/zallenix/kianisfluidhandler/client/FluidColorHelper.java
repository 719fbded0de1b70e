/*
 * Blends a list of fluids into one RGB colour. Each fluid's colour comes from
 * FluidConsumptionRegistry and is weighted by the fluid's amount.
 */
package com.zallenix.kianisfluidhandler.client;

import com.zallenix.kianisfluidhandler.fluid.InternalFluidStack;
import com.zallenix.kianisfluidhandler.fluid.effect.FluidConsumptionRegistry;

import java.util.List;

public class FluidColorHelper {

    public static int getMixedColor(List<InternalFluidStack> fluids) {
        if (fluids.isEmpty()) {
            return 0xFFFFFF;
        }

        long r = 0;
        long g = 0;
        long b = 0;
        long totalAmount = 0;

        for (InternalFluidStack stack : fluids) {
            int fluidColor = FluidConsumptionRegistry.getColor(stack.getFluid(), stack.getTag());
            int amount = stack.getAmount();

            int red   = (fluidColor >> 16) & 0xFF;
            int green = (fluidColor >> 8) & 0xFF;
            int blue  = fluidColor & 0xFF;

            // Sums are weighted by amount: 300 of 0xFF0000 plus 100 of 0x0000FF gives r=76500 and
            // b=25500 over 400, so the result is 0xBF003F.
            r += red * amount;
            g += green * amount;
            b += blue * amount;

            totalAmount += amount;
        }

        // This guards the division when every stack has an amount of zero or less.
        if (totalAmount <= 0) {
            return 0xFFFFFF;
        }

        int finalR = (int)(r / totalAmount);
        int finalG = (int)(g / totalAmount);
        int finalB = (int)(b / totalAmount);

        // The packed result has no alpha byte; its top eight bits are zero.
        return (finalR << 16) |
               (finalG << 8) |
               finalB;
    }

}
