/*
 * Forge item fluid handler over a stack with a capacity the caller chooses. Unlike the bottle and
 * bowl handlers, it builds its MultiFluidHandler once in the constructor and never replaces or
 * converts the container. Fill and drain go straight to that one handler, and draining by
 * FluidStack matches on fluid plus exact tag. createFluidStack turns stored entries into
 * FluidStacks that carry their tag, so getContainer always returns the stack passed in.
 */
package com.zallenix.kianisfluidhandler.fluid;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;

public class ForgeBottleFluidHandler implements IFluidHandlerItem {

    private final ItemStack container;
    /**
     * Created once and kept for the handler's lifetime, so every call sees the state held by this
     * one MultiFluidHandler.
     */
    private final MultiFluidHandler handler;

    public ForgeBottleFluidHandler(ItemStack stack, int capacity) {
        this.container = stack;
        this.handler = new MultiFluidHandler(stack, capacity);
    }

    @Override
    public ItemStack getContainer() {
        return container;
    }

    @Override
    public int getTanks() {
        // Never below one, so an empty container still answers for tank 0 with FluidStack.EMPTY.
        return Math.max(1, handler.getFluids().size());
    }

    @Override
    public FluidStack getFluidInTank(int tank) {

        List<InternalFluidStack> fluids = handler.getFluids();

        if (tank < 0 || tank >= fluids.size()) {
            return FluidStack.EMPTY;
        }

        return createFluidStack(fluids.get(tank));
    }

    @Override
    public int getTankCapacity(int tank) {
        // The same capacity is reported for every index.
        return handler.getCapacity();
    }

    @Override
    public boolean isFluidValid(int tank, FluidStack stack) {
        return true;
    }

    @Override
    public int fill(FluidStack resource, FluidAction action) {

        if (resource.isEmpty()) {
            return 0;
        }

        // A simulated fill only reads the remaining space. For example, 60 mB free and 250 offered
        // reports 60.
        if (action.simulate()) {
            return Math.min(
                    resource.getAmount(),
                    handler.getRemainingSpace()
            );
        }

        return handler.fill(resource);
    }

    @Override
    public FluidStack drain(FluidStack resource, FluidAction action) {

        if (resource.isEmpty()) {
            return FluidStack.EMPTY;
        }

        // Scans in stored order and acts on the first entry whose fluid and tag both match. A
        // request for a fluid stored only under a different tag returns EMPTY.
        for (InternalFluidStack s : handler.getFluids()) {

            if (s.getFluid() != resource.getFluid()) {
                continue;
            }

            if (!tagsEqual(s.getTag(), resource.getTag())) {
                continue;
            }

            int amount =
                    Math.min(
                            resource.getAmount(),
                            s.getAmount()
                    );

            if (action.simulate()) {
                return createFluidStack(s, amount);
            }

            InternalFluidStack drained =
                    handler.drain(
                            s.getFluid(),
                            amount
                    );

            if (drained == null) {
                return FluidStack.EMPTY;
            }

            return createFluidStack(drained);
        }

        return FluidStack.EMPTY;
    }

    @Override
    public FluidStack drain(int maxDrain, FluidAction action) {

        List<InternalFluidStack> fluids = handler.getFluids();

        if (fluids.isEmpty()) {
            return FluidStack.EMPTY;
        }

        InternalFluidStack stored = fluids.get(0);

        // Unlike the bottle and bowl versions, this method caps the amount here against the first
        // entry and drains by fluid directly, with no tag check.
        int amount =
                Math.min(
                        maxDrain,
                        stored.getAmount()
                );

        if (action.simulate()) {
            return createFluidStack(stored, amount);
        }

        InternalFluidStack drained =
                handler.drain(
                        stored.getFluid(),
                        amount
                );

        if (drained == null) {
            return FluidStack.EMPTY;
        }

        return createFluidStack(drained);
    }

    private FluidStack createFluidStack(
            InternalFluidStack stack
    ) {
        return createFluidStack(
                stack,
                stack.getAmount()
        );
    }

    /**
     * Uses the given amount instead of the stored one, which lets simulations report a capped
     * figure without changing the entry.
     */
    private FluidStack createFluidStack(
            InternalFluidStack stack,
            int amount
    ) {

        FluidStack result =
                new FluidStack(
                        stack.getFluid(),
                        amount
                );

        if (stack.getTag() != null) {
            result.setTag(
                    stack.getTag().m_6426_()
            );
        }

        return result;
    }

    private boolean tagsEqual(
            CompoundTag a,
            CompoundTag b
    ) {

        // Null matches only null, so an empty tag never equals a missing one.
        if (a == null && b == null) {
            return true;
        }

        if (a == null || b == null) {
            return false;
        }

        return a.equals(b);
    }
}
