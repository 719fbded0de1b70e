/*
 * Works like the bottle handler, with 250 mB and any fluid, but is backed by BowlConversion. Every
 * executed fill or drain is followed by BowlBehaviour.refreshModelData on the new container. Each
 * call reads the stack afresh through a new MultiFluidHandler, and callers must take
 * getContainer() after executing because the stack may be replaced. Draining by FluidStack matches
 * on fluid only and ignores the request's tag.
 */
package com.zallenix.kianisfluidhandler.fluid;

import com.zallenix.kianisfluidhandler.bowl.BowlBehaviour;
import com.zallenix.kianisfluidhandler.bowl.BowlConversion;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;

public class BowlFluidHandler implements IFluidHandlerItem {

    public static final int CAPACITY = 250;
    public static final String FLUID_KEY = "FluidData";

    /**
     * Reassigned after every executed fill or drain, so only getContainer() reflects the current
     * item.
     */
    private ItemStack container;

    public BowlFluidHandler(ItemStack container) {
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

        // At least one, so an empty container still exposes tank 0, which reads as empty.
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
        return CAPACITY;
    }

    @Override
    public int fill(FluidStack resource, FluidAction action) {

        if (resource.isEmpty()) return 0;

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

        // The insertion is written to the stack first. Conversion and the model refresh then run
        // on the updated contents, in that order.
        int inserted = handler.fill(resource);

        container =
                BowlConversion.convert(container);

        BowlBehaviour.refreshModelData(container);

        return inserted;
    }

    @Override
    public FluidStack drain(FluidStack resource, FluidAction action) {

        if (resource.isEmpty()) {
            return FluidStack.EMPTY;
        }

        MultiFluidHandler handler =
                new MultiFluidHandler(container, CAPACITY);

        if (action.simulate()) {

            // The simulated figure comes from getAmount for the fluid. For example, 180 stored and
            // 250 asked gives 180, and nothing stored gives EMPTY.
            int amount =
                    handler.getAmount(
                            resource.getFluid()
                    );

            int toDrain =
                    Math.min(
                            amount,
                            resource.getAmount()
                    );

            if (toDrain <= 0) {
                return FluidStack.EMPTY;
            }

            // The simulated result carries no tag, while the executed result below copies the
            // drained tag when one is present.
            return new FluidStack(
                    resource.getFluid(),
                    toDrain
            );
        }

        // The requested amount is passed on uncapped, so MultiFluidHandler.drain decides how much
        // comes out. Null means nothing left the stack, and conversion is then skipped.
        InternalFluidStack drained =
                handler.drain(
                        resource.getFluid(),
                        resource.getAmount()
                );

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

        container =
                BowlConversion.convert(container);

        BowlBehaviour.refreshModelData(container);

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

        // Rebuilds a request from the first stored fluid and its tag, with maxDrain as the amount,
        // and reuses drain(FluidStack, ...) for both simulate and execute.
        return drain(
                new FluidStack(
                        first.getFluid(),
                        maxDrain,
                        first.getTag()
                ),
                action
        );
    }
}
