/*
 * Keeps a cauldron's mixed fluid contents in a FluidContainer of 1000 units and exposes them as an
 * IFluidHandler, both directly and through the fluid-handler capability. serverTick hands off to
 * CauldronHelper: it calls migrateVanillaCauldron while the block state is not Blocks.f_50256_,
 * and tryCraft otherwise. Changes made through fill and drain go through merge or the removal of
 * emptied entries, then sync. The same three values (last level, migrated flag, fluid list) are
 * written by m_183515_, read back by m_142466_ and reused as the update tag, so the client's copy
 * carries the same fields.
 */
package com.zallenix.kianisfluidhandler.cauldron;

import com.zallenix.kianisfluidhandler.fluid.FluidContainer;
import com.zallenix.kianisfluidhandler.fluid.FluidContainerStorage;
import com.zallenix.kianisfluidhandler.fluid.InternalFluidStack;
import com.zallenix.kianisfluidhandler.registry.KFHBlockEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CauldronBlockEntity extends BlockEntity implements IFluidHandler {
    /**
     * The container is built with this capacity, and getTankCapacity returns it for any tank
     * index, so each listed tank advertises the whole cauldron's capacity rather than a share of
     * it.
     */
    public static final int CAPACITY = 1000;

    private static final String NBT_KEY = "FluidData";
    private static final String MIGRATED_KEY = "KFH_Migrated";
    private static final String LAST_LEVEL_KEY = "KFH_LastLevel";

    private int lastSeenLevel = 0;

    /**
     * The single store read by the renderer and by every handler method. Because the field is
     * final and getContainer hands out this same instance, m_142466_ empties and refills its list
     * in place instead of replacing it.
     */
    private final FluidContainer container = new FluidContainer(CAPACITY);
    /**
     * Wraps this entity itself as the handler. It is not final because reviveCaps swaps in a new
     * instance after invalidateCaps has invalidated the old one.
     */
    private LazyOptional<IFluidHandler> fluidCap;

    // Whether the vanilla cauldron has been migrated
    private boolean migrated = false;

    public CauldronBlockEntity(BlockPos pos, BlockState state) {
        super(KFHBlockEntities.CAULDRON.get(), pos, state);
        this.fluidCap = LazyOptional.of(() -> this);
    }

    // ── Accessors ─────────────────────────────────────────────────

    public FluidContainer getContainer()  { return container;  }
    public boolean        isMigrated()    { return migrated;   }
    /**
     * Sets the flag and calls m_6596_. Apart from this method, the only other write to migrated is
     * the read in m_142466_.
     */
    public void           markMigrated()  { migrated = true; m_6596_(); }
    public int getLastSeenLevel()         { return lastSeenLevel; }
    public void setLastSeenLevel(int lvl) {
        // Only a real change calls m_6596_, so setting the same level again does nothing.
        if (lastSeenLevel != lvl) {
            lastSeenLevel = lvl;
            m_6596_();
        }
    }
    // ── Server tick ───────────────────────────────────────────────

    public void serverTick() {
        // Two gates apply. There is no work without a level or when its f_46443_ flag is set, and
        // then only on ticks where m_46467_() is a multiple of 20: ticks 40 and 60 pass, while 41
        // through 59 return early.
        if (f_58857_ == null || f_58857_.f_46443_) return;
        if (f_58857_.m_46467_() % 20 != 0) return; // run every second

        BlockState state = m_58900_();

        // While the block state is anything other than Blocks.f_50256_, the tick is spent on
        // migrateVanillaCauldron and crafting waits until a later tick finds that block.
        if (!state.m_60713_(Blocks.f_50256_)) {
            CauldronHelper.migrateVanillaCauldron(f_58857_, f_58858_, state, this);
            return;
        }

        CauldronHelper.tryCraft(f_58857_, f_58858_, this);
    }

    // ── Serialization ─────────────────────────────────────────────

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // These three keys are read back in m_142466_, so renaming one side without the other
        // loses that value on reload.
        tag.m_128405_(LAST_LEVEL_KEY, lastSeenLevel);
        tag.m_128379_(MIGRATED_KEY, migrated);
        tag.m_128365_(NBT_KEY, FluidContainerStorage.save(container));
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        lastSeenLevel = tag.m_128451_(LAST_LEVEL_KEY);
        migrated = tag.m_128471_(MIGRATED_KEY);
        // Clearing first matters because the container survives across loads; without it, fluids
        // from an earlier load or update tag would sit beside the newly loaded ones. A tag without
        // NBT_KEY leaves the cauldron empty.
        container.getFluids().clear();
        if (tag.m_128441_(NBT_KEY)) {
            FluidContainer loaded = FluidContainerStorage.load(tag.m_128469_(NBT_KEY));
            container.getFluids().addAll(loaded.getFluids());
        }
    }
    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        // The update tag carries exactly the saved fields, which lets handleUpdateTag reuse
        // m_142466_ on the client.
        m_183515_(tag);
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        // Replaces the client's state wholesale, including emptying its fluid list before
        // refilling it.
        m_142466_(tag);
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    /** Call after any fluid change — marks dirty and sends a block update to clients. */
    public void sync() {
        m_6596_();
        // Only the side where f_46443_ is false issues m_7260_, passing the current state as both
        // old and new with flag 3.
        if (f_58857_ != null && !f_58857_.f_46443_)
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
    }

    // ── IFluidHandler ─────────────────────────────────────────────

    @Override
    public int getTanks() {
        // Reports at least one tank so an empty cauldron still shows a slot, and getFluidInTank(0)
        // then returns FluidStack.EMPTY. With three entries it reports three.
        return Math.max(1, container.getFluids().size());
    }

    @NotNull
    @Override
    public FluidStack getFluidInTank(int tank) {
        List<InternalFluidStack> fluids = container.getFluids();
        if (tank < 0 || tank >= fluids.size()) return FluidStack.EMPTY;
        InternalFluidStack s = fluids.get(tank);
        // Builds a new FluidStack from the entry's fluid and amount rather than returning the
        // stored entry, and passes any tag through m_6426_.
        FluidStack fs = new FluidStack(s.getFluid(), s.getAmount());
        if (s.getTag() != null) fs.setTag(s.getTag().m_6426_());
        return fs;
    }

    @Override public int getTankCapacity(int tank) { return CAPACITY; }
    /**
     * Any fluid is accepted, because merge keeps each distinct fluid-and-tag pair as its own
     * entry.
     */
    @Override public boolean isFluidValid(int tank, @NotNull FluidStack stack) { return true; }

    @Override
    public int fill(FluidStack resource, FluidAction action) {
        if (resource.isEmpty()) return 0;
        // Capacity is shared by all entries, so the accepted amount is the smaller of the request
        // and the remaining space: with 700 stored and 500 offered, 300 is taken. The simulated
        // and executed paths return the same number; only execute changes the list and calls sync.
        int space  = container.getRemainingSpace();
        int toFill = Math.min(space, resource.getAmount());
        if (toFill <= 0) return 0;
        if (action.execute()) {
            merge(resource.getFluid(), resource.getTag(), toFill);
            sync();
        }
        return toFill;
    }

    @NotNull
    @Override
    public FluidStack drain(FluidStack resource, FluidAction action) {
        if (resource.isEmpty()) return FluidStack.EMPTY;
        for (InternalFluidStack s : container.getFluids()) {
            // Entries are matched by fluid and tag, and the first match is the one drained.
            if (s.getFluid() != resource.getFluid() || !tagsEqual(s.getTag(), resource.getTag())) continue;
            // Never drains more than the matching entry holds. A request for 400 against an entry
            // of 250 returns 250 and, on execute, removes that entry.
            int toDrain = Math.min(s.getAmount(), resource.getAmount());
            // This is reached when the requested amount or the entry's amount is zero or negative.
            if (toDrain <= 0) return FluidStack.EMPTY;
            FluidStack result = new FluidStack(s.getFluid(), toDrain);
            if (s.getTag() != null) result.setTag(s.getTag().m_6426_());
            if (action.execute()) {
                s.shrink(toDrain);
                // Emptied entries are removed so the list never keeps zero-amount stacks that
                // would still count in getTanks or be picked by drain(int).
                if (s.isEmpty()) container.getFluids().remove(s);
                sync();
            }
            return result;
        }
        return FluidStack.EMPTY;
    }

    @NotNull
    @Override
    public FluidStack drain(int maxDrain, FluidAction action) {
        if (container.getFluids().isEmpty()) return FluidStack.EMPTY;
        // Builds a request for maxDrain of the first entry's fluid and delegates to the other
        // drain, so clamping, removal and sync all happen there. A maxDrain of 0 yields EMPTY.
        InternalFluidStack first = container.getFluids().get(0);
        // Draining by amount always targets the first entry in the list, tag included.
        return drain(new FluidStack(first.getFluid(), maxDrain, first.getTag()), action);
    }

    /**
     * Adds to the entry with the same fluid and an equal tag, or appends a new one at the end.
     * Entries therefore stay unique per pair, and list order follows first arrival, which decides
     * what drain(int) takes.
     */
    private void merge(Fluid fluid, CompoundTag tag, int amount) {
        for (InternalFluidStack s : container.getFluids()) {
            if (s.getFluid() == fluid && tagsEqual(s.getTag(), tag)) {
                s.grow(amount);
                return;
            }
        }
        container.getFluids().add(new InternalFluidStack(fluid, amount, tag));
    }

    /**
     * Two missing tags match, and a missing tag never matches a present one, even an empty
     * compound. Otherwise CompoundTag.equals decides.
     */
    private boolean tagsEqual(CompoundTag a, CompoundTag b) {
        if (a == null && b == null) return true;
        if (a == null || b == null) return false;
        return a.equals(b);
    }

    // ── Capabilities ──────────────────────────────────────────────

    @Override
    @NotNull
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // The same handler is returned for every side, including a null side.
        if (cap == ForgeCapabilities.FLUID_HANDLER) return fluidCap.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        fluidCap.invalidate();
    }

    @Override
    public void reviveCaps() {
        super.reviveCaps();
        // A fresh LazyOptional is needed because the one invalidated in invalidateCaps stays
        // invalid. getCapability reads this field on each call, so it picks up the new instance.
        fluidCap = LazyOptional.of(() -> this);
    }
}
