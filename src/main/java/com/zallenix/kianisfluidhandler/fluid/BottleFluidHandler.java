/*
 * Presents a stack's stored fluids as a Forge item fluid handler with a fixed 250 mB capacity.
 * Every call builds a fresh MultiFluidHandler over the current container, so all state lives on
 * the stack. After an executed fill or drain, the container is replaced by the result of
 * BottleConversion.convert, and callers must read it back through getContainer. Draining by
 * FluidStack matches on fluid and exact tag, and draining by amount targets the first stored
 * fluid.
 */
package com.zallenix.kianisfluidhandler.fluid;

import com.zallenix.kianisfluidhandler.bottle.BottleConversion;
import com.zallenix.kianisfluidhandler.util.Debug;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;

public class BottleFluidHandler implements IFluidHandlerItem {

    public static final int CAPACITY = 250;
    /**
     * NBT key that BottleCapabilityHandler checks to decide whether a stack holds fluid data.
     */
    public static final String FLUID_KEY = "FluidData";

    /**
     * Not final, because executed fills and drains replace it with the converted stack. A
     * reference taken earlier may no longer be the current container.
     */
    private ItemStack container;

    public BottleFluidHandler(ItemStack container) {
        this.container = container;
    }

    @Override
    public ItemStack getContainer() {
        return container;
    }

    /*
     * Accepts any fluid.
     */
    @Override
    public boolean isFluidValid(int tank, FluidStack stack) {
        return true;
    }

    @Override
    public int getTanks() {
        MultiFluidHandler handler =
                new MultiFluidHandler(container, CAPACITY);

        // Reports at least one tank even when empty, so tank 0 always exists and getFluidInTank(0)
        // then returns FluidStack.EMPTY.
        return Math.max(1, handler.getFluids().size());
    }

    @Override
    public FluidStack getFluidInTank(int tank) {

        MultiFluidHandler handler =
                new MultiFluidHandler(container, CAPACITY);

        List<InternalFluidStack> fluids =
                handler.getFluids();

        if (tank < 0 || tank >= fluids.size()) {
            return FluidStack.EMPTY;
        }

        InternalFluidStack s = fluids.get(tank);

        FluidStack fs =
                new FluidStack(
                        s.getFluid(),
                        s.getAmount()
                );

        if (s.getTag() != null) {
            fs.setTag(s.getTag().m_6426_());
        }

        return fs;
    }

    @Override
    public int getTankCapacity(int tank) {
        // Every index reports the full 250, while fill limits insertion by one shared
        // getRemainingSpace().
        return CAPACITY;
    }

    @Override
    public int fill(FluidStack resource, FluidAction action) {

        if (resource.isEmpty()) return 0;

        // A simulated fill reads without writing and skips conversion. For example, 100 mB of room
        // and a 250 mB offer reports 100.
        if (action.simulate()) {

            MultiFluidHandler handler =
                    new MultiFluidHandler(container, CAPACITY);

            return Math.min(
                    handler.getRemainingSpace(),
                    resource.getAmount()
            );
        }

        MultiFluidHandler handler =
                new MultiFluidHandler(container, CAPACITY);

        // The insertion is written to the stack before conversion, so convert sees the new
        // contents.
        int inserted = handler.fill(resource);

        ItemStack before = container;

        /*
         * The contents may call for a different item,
         * so the container is recomputed after filling.
         */
        container =
                BottleConversion.convert(container);

        Debug.log(
                "[Bottle] fill inserted="
                        + inserted
                        + " before="
                        + before.m_41720_()
                        + " after="
                        + container.m_41720_()
        );

        return inserted;
    }

    @Override
    public FluidStack drain(FluidStack resource, FluidAction action) {

        if (resource.isEmpty()) {
            return FluidStack.EMPTY;
        }

        MultiFluidHandler handler =
                new MultiFluidHandler(container, CAPACITY);

        // The first entry with the same fluid and an equal tag wins, and later entries of that
        // fluid are ignored.
        InternalFluidStack matched = null;

        for (InternalFluidStack s : handler.getFluids()) {

            if (s.getFluid() == resource.getFluid()
                    && tagsEqual(
                    s.getTag(),
                    resource.getTag()
            )) {

                matched = s;
                break;
            }
        }

        if (matched == null) {
            return FluidStack.EMPTY;
        }

        // The amount is capped at what the match holds. For example, asking for 500 from 200
        // stored yields 200.
        int amount =
                Math.min(
                        resource.getAmount(),
                        matched.getAmount()
                );

        if (action.simulate()) {

            FluidStack sim =
                    new FluidStack(
                            matched.getFluid(),
                            amount
                    );

            if (matched.getTag() != null) {
                sim.setTag(
                        matched.getTag().m_6426_()
                );
            }

            return sim;
        }

        InternalFluidStack drained =
                handler.drain(
                        matched.getFluid(),
                        amount
                );

        // A null result means nothing was removed, and the container is then left unconverted.
        if (drained == null) {
            return FluidStack.EMPTY;
        }

        FluidStack result =
                new FluidStack(
                        drained.getFluid(),
                        drained.getAmount()
                );

        if (drained.getTag() != null) {
            result.setTag(
                    drained.getTag().m_6426_()
            );
        }

        /*
         * Recompute the item for what is left after draining.
         */
        container =
                BottleConversion.convert(container);

        return result;
    }

    @Override
    public FluidStack drain(int maxDrain, FluidAction action) {

        MultiFluidHandler handler =
                new MultiFluidHandler(container, CAPACITY);

        List<InternalFluidStack> fluids =
                handler.getFluids();

        if (fluids.isEmpty()) {
            return FluidStack.EMPTY;
        }

        InternalFluidStack first =
                fluids.get(0);

        // The request is built from the first stored fluid and its tag with maxDrain as the
        // amount. The matching loop in drain(FluidStack, ...) then targets that first entry, for
        // both simulate and execute.
        return drain(
                new FluidStack(
                        first.getFluid(),
                        maxDrain,
                        first.getTag()
                ),
                action
        );
    }

    /**
     * Null equals only null, so an empty tag and a missing tag count as different. A tagless
     * request will not match fluid stored with an empty tag.
     */
    private boolean tagsEqual(
            CompoundTag a,
            CompoundTag b
    ) {
        if (a == null && b == null) return true;
        if (a == null || b == null) return false;

        return a.equals(b);
    }
}
