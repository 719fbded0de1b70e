/*
 * Block entity that stores several fluids in one shared-capacity FluidContainer and exposes them
 * through Forge's IFluidHandler, with each distinct fluid-and-tag pair as its own tank. The block
 * calls fillFromItem, drainToItem, canExtractToItem and reportContentsTo, while the FLUID_HANDLER
 * capability returns this same object to other code. Executed changes call sync, which marks the
 * entity changed and sends a block update; clients get the update tag built by the same save
 * method. Contents persist as one compound under NBT_KEY via FluidContainerStorage.
 */
package com.zallenix.kianisfluidhandler.block;

import com.zallenix.kianisfluidhandler.fluid.FluidContainer;
import com.zallenix.kianisfluidhandler.fluid.FluidContainerStorage;
import com.zallenix.kianisfluidhandler.fluid.InternalFluidStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class FluidContainerBlockEntity extends BlockEntity implements IFluidHandler {
    /**
     * Save and load both use this key, so renaming it makes existing saved tanks load empty.
     */
    private static final String NBT_KEY = "FluidData";

    /**
     * getFluids returns the live list, which this class mutates directly through clear, add,
     * remove and removeIf.
     */
    protected final FluidContainer container;
    /**
     * Reported by getTankCapacity for every tank index.
     */
    private final int capacity;
    /**
     * Not final, because reviveCaps replaces it after invalidateCaps has invalidated the old one.
     */
    private LazyOptional<IFluidHandler> fluidCap;

    public FluidContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int capacity) {
        super(type, pos, state);
        this.capacity = capacity;
        this.container = new FluidContainer(capacity);
        // The capability hands out this block entity itself, so capability calls and block clicks
        // act on the same container.
        this.fluidCap = LazyOptional.of(() -> this);
    }

    public int getCapacity() {
        return capacity;
    }

    public FluidContainer getContainer() {
        return container;
    }

    /**
     * Consulted by getCapability; returning true exposes the fluid handler on all sides.
     */
    public boolean isSideValid(Direction side) {
        return true;
    }

    // ============================================================
    // NBT
    // ============================================================

    @Override
    protected void m_183515_(CompoundTag tag) {
        // The parent writes its data first; the whole container then goes into one compound under
        // NBT_KEY, the format load reads back.
        super.m_183515_(tag);
        tag.m_128365_(NBT_KEY, FluidContainerStorage.save(container));
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);

        // Clearing first means a tag without NBT_KEY leaves the tank empty and a client update
        // replaces its list instead of appending to it.
        container.getFluids().clear();

        if (tag.m_128441_(NBT_KEY)) {
            // The loaded container is only a carrier; its fluids are copied into the existing
            // final container, so holders of getContainer keep the same object.
            FluidContainer loaded = FluidContainerStorage.load(tag.m_128469_(NBT_KEY));
            container.getFluids().addAll(loaded.getFluids());
        }
    }

    // ============================================================
    // SYNC
    // ============================================================

    @Override
    public CompoundTag m_5995_() {
        // Reuses the save method, so the tag sent to clients carries the full fluid list, and
        // handleUpdateTag reads it through load.
        CompoundTag tag = super.m_5995_();
        m_183515_(tag);
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        m_142466_(tag);
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        // The packet is built from this block entity's update tag.
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    /**
     * Does nothing without a level or on the client; flag 3 sends the update to clients, and
     * marking the entity changed ensures the new contents get saved.
     */
    protected void sync() {
        if (f_58857_ != null && !f_58857_.f_46443_) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
            m_6596_();
        }
    }

    // ============================================================
    // UNIVERSAL INTERACTION (USED BY BLOCK)
    // ============================================================

    public int fillFromItem(IFluidHandlerItem item) {
        // Simulating a drain of everything the item holds reveals its fluid and amount without
        // changing the item.
        FluidStack preview = item.drain(Integer.MAX_VALUE, IFluidHandler.FluidAction.SIMULATE);
        if (preview.isEmpty()) return 0;

        int space = container.getRemainingSpace();
        if (space <= 0) return 0;

        // Only what fits is drained: 1000 in the item with 300 free in the tank drains 300.
        int toDrain = Math.min(preview.getAmount(), space);

        // The amount actually drained, not toDrain, is added and returned, so an item that gives
        // less or nothing leaves the tank consistent.
        FluidStack drained = item.drain(toDrain, IFluidHandler.FluidAction.EXECUTE);
        if (drained.isEmpty()) return 0;

        addFluidStack(drained);
        sync();

        return drained.getAmount();
    }

    /**
     * Splits up to the item's free space across all stored fluids in proportion to their amounts;
     * if the item takes none of the shares, it falls back to offering each fluid whole. Returns
     * the mB moved.
     */
    public int drainToItem(IFluidHandlerItem item) {
        if (container.getFluids().isEmpty()) return 0;

        int itemSpace = 0;
        for (int i = 0; i < item.getTanks(); i++) {
            itemSpace += item.getTankCapacity(i) - item.getFluidInTank(i).getAmount();
        }

        // An item reporting no free space is still offered up to one bucket (1000 mB), so the
        // fills below still find out what it accepts.
        if (itemSpace <= 0) itemSpace = FluidType.BUCKET_VOLUME;

        int totalStored = container.getAmountStored();
        if (totalStored <= 0) return 0;
        // toMove is capped by both the item's free space and the tank's total.
        int toMove = Math.min(itemSpace, totalStored);
        if (toMove <= 0) return 0;

        List<InternalFluidStack> fluids = container.getFluids();

        // Proportional allocation
        int[] amounts = new int[fluids.size()];
        for (int i = 0; i < fluids.size(); i++) {
            InternalFluidStack s = fluids.get(i);

            // Example: water 300, lava 100, toMove 250 gives water floor(0.75*250)=187 and lava
            // floor(0.25*250)=62, so 249 is allocated and 1 is left over.
            int share = (int) Math.floor(((double) s.getAmount() / totalStored) * toMove);
            share = Math.min(share, s.getAmount());

            amounts[i] = share;
        }

        // Distribute leftovers
        int allocated = 0;
        for (int a : amounts) allocated += a;

        int leftover = toMove - allocated;
        // Flooring leftovers go out in list order, each fluid taking at most what it still has;
        // since the stored total is at least toMove, the shares end at exactly toMove (the example
        // becomes water 188, lava 62).
        for (int i = 0; i < fluids.size() && leftover > 0; i++) {
            int canTake = fluids.get(i).getAmount() - amounts[i];
            int take = Math.min(canTake, leftover);
            amounts[i] += take;
            leftover -= take;
        }

        // Transfer manually so i can preserve tags
        int moved = 0;

        for (int i = 0; i < fluids.size(); i++) {
            if (amounts[i] <= 0) continue;

            InternalFluidStack internal = fluids.get(i);

            // Each share is a new stack with a copied tag, so the item never holds the stored tag
            // object.
            FluidStack fs = new FluidStack(internal.getFluid(), amounts[i]);
            if (internal.getTag() != null) {
                fs.setTag(internal.getTag().m_6426_());
            }

            // Shares are filled without a simulation first; the item may take part of a share, and
            // only the amount it reports filled is removed from the tank.
            int filled = item.fill(fs, IFluidHandler.FluidAction.EXECUTE);
            if (filled > 0) {
                internal.shrink(filled);
                moved += filled;
            }
        }

        // An item that refused every share (a bucket takes only a whole bucket of one fluid) is
        // offered each fluid whole, as canExtractToItem judged, until one is taken.
        for (int i = 0; i < fluids.size() && moved == 0; i++) {
            InternalFluidStack internal = fluids.get(i);
            // Each whole fluid is capped at toMove; a refused fluid returns 0, so shrink(0) leaves
            // it as it was and the loop tries the next one.
            FluidStack fs = new FluidStack(internal.getFluid(), Math.min(internal.getAmount(), toMove));
            if (internal.getTag() != null) fs.setTag(internal.getTag().m_6426_());
            moved = item.fill(fs, IFluidHandler.FluidAction.EXECUTE);
            internal.shrink(moved);
        }

        // Cleanup empties
        fluids.removeIf(InternalFluidStack::isEmpty);

        // sync runs only if something moved; dropping empty entries just before it doesn't change
        // any stored amount.
        if (moved > 0) sync();
        return moved;
    }

    /**
     * Each fluid is sent as its raw description key and amount in literal text, so the key is not
     * translated; the total/capacity line follows. An empty tank gets one action-bar message
     * instead.
     */
    public void reportContentsTo(Player player) {
        if (container.getFluids().isEmpty()) {
            player.m_5661_(Component.m_237113_("Empty"), true);
            return;
        }

        for (InternalFluidStack f : container.getFluids()) {
            player.m_5661_(Component.m_237113_(f.getFluid().getFluidType().getDescriptionId() + " - " + f.getAmount() + " mB"), false);
        }

        player.m_5661_(Component.m_237113_(container.getAmountStored() + " / " + container.getCapacity() + " mB"), false);
    }

    // ============================================================
    // INTERNAL HELPERS
    // ============================================================

    protected void addFluidStack(FluidStack stack) {
        // Merges by fluid identity and tag equality, so the same fluid with and without a tag
        // becomes two entries, and so two tanks. There is no capacity check here; fill and
        // fillFromItem clamp to the remaining space first.
        for (InternalFluidStack internal : container.getFluids()) {
            if (internal.getFluid() == stack.getFluid() && tagsEqual(internal.getTag(), stack.getTag())) {
                internal.grow(stack.getAmount());
                return;
            }
        }
        container.getFluids().add(new InternalFluidStack(stack.getFluid(), stack.getAmount(), stack.getTag()));
    }

    /**
     * Null equals only null; otherwise CompoundTag.equals compares contents, so an empty tag and a
     * missing tag count as different.
     */
    protected boolean tagsEqual(@Nullable CompoundTag a, @Nullable CompoundTag b) {
        if (a == null && b == null) return true;
        if (a == null || b == null) return false;
        return a.equals(b);
    }

    // ============================================================
    // IFluidHandler
    // ============================================================

    @Override
    public int getTanks() {
        // Reports at least one tank, so an empty container looks like one empty tank; index 0 then
        // yields EMPTY from getFluidInTank.
        return Math.max(1, container.getFluids().size());
    }

    @NotNull
    @Override
    public FluidStack getFluidInTank(int tank) {
        if (tank < 0 || tank >= container.getFluids().size()) return FluidStack.EMPTY;

        InternalFluidStack internal = container.getFluids().get(tank);
        // Returns a copy with a copied tag, so a caller changing the stack can't change the stored
        // amount or tag.
        FluidStack stack = new FluidStack(internal.getFluid(), internal.getAmount());
        if (internal.getTag() != null) {
            stack.setTag(internal.getTag().m_6426_());
        }

        return stack;
    }

    @Override
    public int getTankCapacity(int tank) {
        // Each tank reports the whole shared capacity, though all tanks together can hold only
        // that much.
        return capacity;
    }

    @Override
    public boolean isFluidValid(int tank, @NotNull FluidStack stack) {
        return true;
    }

    @Override
    public int fill(FluidStack resource, FluidAction action) {
        if (resource.isEmpty()) return 0;

        // Clamps to the shared free space: capacity 4000 with 3500 stored accepts 500 of a 1000
        // request, and SIMULATE returns the same number without changing anything.
        int toFill = Math.min(container.getRemainingSpace(), resource.getAmount());
        if (toFill <= 0) return 0;

        if (action.execute()) {
            addFluidStack(new FluidStack(resource.getFluid(), toFill, resource.getTag()));
            sync();
        }

        return toFill;
    }

    @NotNull
    @Override
    public FluidStack drain(FluidStack resource, FluidAction action) {
        if (resource.isEmpty()) return FluidStack.EMPTY;

        // Iterating over a copy allows the matched entry to be removed from the live list inside
        // the loop.
        for (InternalFluidStack internal : new ArrayList<>(container.getFluids())) {
            // Only the first entry with the same fluid and an equal tag is drained; a request with
            // any other tag finds nothing and returns EMPTY.
            if (internal.getFluid() == resource.getFluid() && tagsEqual(internal.getTag(), resource.getTag())) {
                int toDrain = Math.min(internal.getAmount(), resource.getAmount());

                FluidStack result = new FluidStack(internal.getFluid(), toDrain);
                if (internal.getTag() != null) {
                    result.setTag(internal.getTag().m_6426_());
                }

                if (action.execute()) {
                    internal.shrink(toDrain);
                    if (internal.isEmpty()) {
                        container.getFluids().remove(internal);
                    }
                    sync();
                }

                return result;
            }
        }

        return FluidStack.EMPTY;
    }

    @NotNull
    @Override
    public FluidStack drain(int maxDrain, FluidAction action) {
        if (container.getFluids().isEmpty()) return FluidStack.EMPTY;

        // Drains only the first stored fluid, using its tag so the lookup matches it; other fluids
        // need the stack-based drain.
        InternalFluidStack first = container.getFluids().get(0);
        return drain(new FluidStack(first.getFluid(), maxDrain, first.getTag()), action);
    }

    // ============================================================
    // CAPABILITY CHECK
    // ============================================================

    public boolean canExtractToItem(IFluidHandlerItem item) {
        // Offers each stored fluid at its full amount as a simulation; a single acceptance returns
        // true, which sends a normal click to drainToItem.
        for (InternalFluidStack internal : container.getFluids()) {
            FluidStack test = new FluidStack(internal.getFluid(), internal.getAmount());
            if (internal.getTag() != null) test.setTag(internal.getTag().m_6426_());

            int accepted = item.fill(test, IFluidHandler.FluidAction.SIMULATE);
            if (accepted > 0) return true;
        }
        return false;
    }

    // ============================================================
    // CAPABILITY HOOK
    // ============================================================

    @Override
    public <T> @NotNull LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // Every permitted side, and a null side, gets the same handler; other capabilities go to
        // the parent.
        if (cap == ForgeCapabilities.FLUID_HANDLER) {
            if (side == null || isSideValid(side)) {
                return fluidCap.cast();
            }
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // Invalidating tells holders of the old optional that this handler is no longer available.
        fluidCap.invalidate();
    }

    @Override
    public void reviveCaps() {
        super.reviveCaps();
        // An invalidated LazyOptional stays invalid, so a fresh one is needed.
        fluidCap = LazyOptional.of(() -> this);
    }
}
