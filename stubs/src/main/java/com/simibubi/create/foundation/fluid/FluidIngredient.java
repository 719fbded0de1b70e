// Stand-in for Create's FluidIngredient: a fluid requirement of a processing recipe (a fluid and an
// amount in mB); any fluid that is the same fluid counts, whatever its tag.
package com.simibubi.create.foundation.fluid;

import java.util.function.Predicate;

import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class FluidIngredient implements Predicate<FluidStack> {
    private final Fluid fluid;
    private final int amount;

    private FluidIngredient(Fluid fluid, int amount) {
        this.fluid = fluid;
        this.amount = amount;
    }

    public static FluidIngredient fromFluid(Fluid fluid, int amount) {
        return new FluidIngredient(fluid, amount);
    }

    public Fluid getFluid() {
        return fluid;
    }

    public int getRequiredAmount() {
        return amount;
    }

    /** True when the stack is this fluid (any amount; the amount is checked by whoever drains it). */
    @Override
    public boolean test(FluidStack stack) {
        return stack != null && !stack.isEmpty() && stack.getFluid().m_6212_(fluid);
    }

    @Override
    public String toString() {
        return amount + " mB " + ForgeRegistries.FLUIDS.getKey(fluid);
    }
}
