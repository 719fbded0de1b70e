/*
 * Holds a capacity and a mutable list of fluid stacks. Stored amount and free space are recomputed
 * from that list on each call.
 */
package com.zallenix.kianisfluidhandler.fluid;

import java.util.ArrayList;
import java.util.List;

public class FluidContainer {

    private final int capacity;

    private final List<InternalFluidStack> fluids = new ArrayList<>();

    public FluidContainer(int capacity) {
        this.capacity = capacity;
    }

    public int getCapacity() {
        return capacity;
    }

    /**
     * Returns the internal list itself, so callers can add or remove stacks directly.
     */
    public List<InternalFluidStack> getFluids() {
        return fluids;
    }

    public int getAmountStored() {
        int total = 0;
        for (InternalFluidStack stack : fluids) {
            total += stack.getAmount();
        }
        return total;
    }

    public int getRemainingSpace() {
        // Clamped so that overfilled contents report zero free space instead of a negative number.
        return Math.max(0, capacity - getAmountStored());
    }

    public boolean isEmpty() {
        return fluids.isEmpty();
    }

    public void clear() {
        fluids.clear();
    }

}
