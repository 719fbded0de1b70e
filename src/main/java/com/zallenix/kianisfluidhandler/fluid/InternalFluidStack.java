/*
 * A mutable fluid record. The fluid and tag are fixed at construction, while grow and shrink
 * change the amount in place.
 */
package com.zallenix.kianisfluidhandler.fluid;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.material.Fluid;

/**
 * One stored fluid entry: a fluid, its amount in mB and an optional tag (null when the entry has none).
 */
public class InternalFluidStack {

    private final Fluid fluid;
    private int amount;
    private final CompoundTag tag;

    public InternalFluidStack(Fluid fluid, int amount) {
        this(fluid, amount, null);
    }

    public InternalFluidStack(Fluid fluid, int amount, CompoundTag tag) {
        this.fluid = fluid;
        this.amount = amount;
        this.tag = tag;
    }

    public Fluid getFluid() {
        return fluid;
    }

    public int getAmount() {
        return amount;
    }

    public CompoundTag getTag() {
        return tag;
    }

    /**
     * Adds the argument as given, so a negative value lowers the amount.
     */
    public void grow(int amount) {
        this.amount += amount;
    }

    public void shrink(int amount) {
        this.amount -= amount;
    }

    /**
     * Uses <= 0 rather than == 0, so an amount pushed below zero also counts as empty: 100 shrunk
     * by 150 leaves -50, and that is empty.
     */
    public boolean isEmpty() {
        return amount <= 0;
    }

    @Override
    public String toString() {
        // A tagless entry of 250 mB prints as "250 mB " followed by the fluid's own toString. A
        // tag is appended after one space only when it is non-null.
        return amount + " mB " + fluid + (tag != null ? " " + tag : "");
    }
}
