/*
 * Keeps several fluids in one item stack's data. The constructor loads a FluidContainer from the
 * stack's FluidData entry once, and later methods read and change that in-memory container. Each
 * mutating method here writes the container back to the stack through save. fill adds to a
 * matching entry or appends a new one, drain takes from one fluid, and drainMixed takes from all
 * fluids in proportion, optionally as a dry run. transferTo chains a dry run, a space check on the
 * target, a real drain and fills into the other handler.
 */
package com.zallenix.kianisfluidhandler.fluid;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidStack;

public class MultiFluidHandler {

    private static final String NBT_KEY = "FluidData";

    private final ItemStack stack;
    private final int capacity;

    /**
     * Loaded once in the constructor; lists returned by getFluids are this live state, so edits
     * made through them persist only when a later save runs.
     */
    private FluidContainer container;

    public MultiFluidHandler(ItemStack stack, int capacity) {
        this.stack = stack;
        this.capacity = capacity;
        this.container = load();
    }

    public FluidContainer getContainer() {
        return container;
    }

    public List<InternalFluidStack> getFluids() {
        return container.getFluids();
    }

    /**
     * Reads the container rather than the capacity field, so when stored data was loaded, the
     * result is whatever that data holds and may differ from the constructor argument.
     */
    public int getCapacity() {
        return container.getCapacity();
    }

    public int getAmountStored() {
        return container.getAmountStored();
    }

    public int getRemainingSpace() {
        return container.getRemainingSpace();
    }

    /**
     * The capacity field is used only when the stack has no entry under NBT_KEY yet.
     */
    private FluidContainer load() {

        CompoundTag tag = stack.m_41783_();

        if (tag != null && tag.m_128441_(NBT_KEY)) {
            return FluidContainerStorage.load(tag.m_128469_(NBT_KEY));
        }

        return new FluidContainer(capacity);
    }

    private void save() {
        stack.m_41784_().m_128365_(
                NBT_KEY,
                FluidContainerStorage.save(container)
        );
    }

    /**
     * Matches an existing entry by fluid alone and ignores tags, so a tagged entry of the same
     * fluid absorbs the fill. The amount is clamped to free space; for example, with 300 free and
     * 500 asked, 300 is inserted and returned.
     */
    public int fill(Fluid fluid, int amount) {

        if (fluid == null || amount <= 0) return 0;

        int space = container.getRemainingSpace();

        if (space <= 0) return 0;

        int inserted = Math.min(space, amount);

        for (InternalFluidStack stored : container.getFluids()) {

            if (stored.getFluid() == fluid) {

                stored.grow(inserted);
                save();

                return inserted;
            }
        }

        container.getFluids().add(
                new InternalFluidStack(fluid, inserted)
        );

        save();

        return inserted;
    }

    public int fill(FluidStack fluidStack) {
        if (fluidStack == null || fluidStack.isEmpty()) return 0;

        Fluid fluid = fluidStack.getFluid();
        int amount = fluidStack.getAmount();

        int space = container.getRemainingSpace();
        if (space <= 0) return 0;

        int inserted = Math.min(space, amount);

        for (InternalFluidStack stored : container.getFluids()) {
            // Unlike the Fluid overload, an entry must also have an equal tag, so the same fluid
            // with different tags is kept as separate entries.
            if (stored.getFluid() == fluid && tagsEqual(stored.getTag(), fluidStack.getTag())) {
                stored.grow(inserted);
                save();
                return inserted;
            }
        }

        container.getFluids().add(new InternalFluidStack(fluid, inserted, fluidStack.getTag()));

        save();
        return inserted;
    }

    /**
     * Takes only from the first entry of that fluid, at most its amount. It returns null when
     * nothing matches, and drops the entry once it reaches empty.
     */
    public InternalFluidStack drain(Fluid fluid, int amount) {

        if (fluid == null || amount <= 0) return null;

        Iterator<InternalFluidStack> iterator = container.getFluids().iterator();

        while (iterator.hasNext()) {

            InternalFluidStack stack = iterator.next();

            if (stack.getFluid() != fluid) continue;

            int removed = Math.min(amount, stack.getAmount());

            InternalFluidStack result = new InternalFluidStack(
                    stack.getFluid(),
                    removed,
                    stack.getTag()
            );

            stack.shrink(removed);

            if (stack.isEmpty()) {
                iterator.remove();
            }

            save();

            return result;
        }

        return null;
    }

    /**
     * Worked case: entries 3 and 7 (total 10), request 5. The floors of 1.5 and 3.5 give 1 and 3,
     * which leaves 1 over, and that goes to the first entry, giving 2 and 3. With execute false
     * the container is left untouched and nothing is saved.
     */
    public List<InternalFluidStack> drainMixed(int amount, boolean execute) {

        List<InternalFluidStack> result = new ArrayList<>();

        if (amount <= 0) return result;

        List<InternalFluidStack> fluids = container.getFluids();

        if (fluids.isEmpty()) return result;

        int total = container.getAmountStored();

        if (total <= 0) return result;

        int[] remove = new int[fluids.size()];

        // Caps the request at what is stored, so the leftover pass can always place every unit.
        int remaining = Math.min(amount, total);

        // Take from each fluid in proportion to its share of the total
        for (int i = 0; i < fluids.size(); i++) {

            InternalFluidStack stack = fluids.get(i);

            double ratio = (double) stack.getAmount() / total;

            int take = (int) Math.floor(ratio * remaining);

            take = Math.min(take, stack.getAmount());

            remove[i] = take;
        }

        int removed = 0;

        for (int r : remove) removed += r;

        // Distribute what rounding left over, front to back
        int leftover = remaining - removed;

        int i = 0;

        while (i < fluids.size() && leftover > 0) {

            InternalFluidStack stack = fluids.get(i);

            int canTake = Math.min(stack.getAmount() - remove[i], leftover);

            remove[i] += canTake;

            leftover -= canTake;

            i++;
        }

        // Walks backwards so removing an emptied entry by index does not shift entries not yet
        // visited. As a result, the returned list is in reverse container order.
        for (int j = fluids.size() - 1; j >= 0; j--) {

            if (remove[j] <= 0) continue;

            InternalFluidStack stack = fluids.get(j);

            result.add(new InternalFluidStack(
                    stack.getFluid(),
                    remove[j],
                    stack.getTag()
            ));

            if (execute) {

                stack.shrink(remove[j]);

                if (stack.isEmpty()) {
                    fluids.remove(j);
                }
            }
        }

        if (execute) {
            save();
        }

        return result;
    }

    public boolean transferTo(MultiFluidHandler other, int amount) {

        List<InternalFluidStack> preview = drainMixed(amount, false);

        if (preview.isEmpty()) return false;

        int total = 0;

        for (InternalFluidStack stack : preview) {
            total += stack.getAmount();
        }

        // The check runs before anything is drained, so a refused transfer leaves both handlers
        // unchanged.
        if (other.getRemainingSpace() < total) return false;

        List<InternalFluidStack> drained = drainMixed(amount, true);

        for (InternalFluidStack stack : drained) {

            FluidStack forgeStack = new FluidStack(
                    stack.getFluid(),
                    stack.getAmount()
            );

            if (stack.getTag() != null) {
                // Each tag is copied into its FluidStack so the target's fill can match entries by
                // tag as well as fluid.
                forgeStack.setTag(stack.getTag().m_6426_());
            }

            other.fill(forgeStack);
        }

        return true;
    }

    public boolean isEmpty() {
        return container.getFluids().isEmpty();
    }

    public void clear() {
        container.getFluids().clear();
        save();
    }

    public boolean contains(FluidStack wanted) {
        for (InternalFluidStack stack : container.getFluids()) {
            if (stack.getFluid() == wanted.getFluid() && tagsEqual(stack.getTag(), wanted.getTag())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the amount of the first entry with this fluid only, whatever its tag.
     */
    public int getAmount(Fluid fluid) {
        for (InternalFluidStack stack : container.getFluids()) {
            if (stack.getFluid() == fluid) {
                return stack.getAmount();
            }
        }
        return 0;
    }

    /**
     * Two null tags count as equal, and null never equals a present tag.
     */
    private boolean tagsEqual(CompoundTag a, CompoundTag b) {
        if (a == null && b == null) return true;
        if (a == null || b == null) return false;
        return a.equals(b);
    }
}
