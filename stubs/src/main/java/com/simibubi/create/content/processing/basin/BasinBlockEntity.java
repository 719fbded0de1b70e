// Stand-in for Create's BasinBlockEntity: a basin's items (a SmartInventory) and fluids (two tanks),
// filled as a player fills one: items dropped into it are taken in on its tick, and its Forge fluid
// handler takes from or gives to a held fluid container (see BasinBlock).
package com.simibubi.create.content.processing.basin;

import com.simibubi.create.Create;
import com.simibubi.create.foundation.item.SmartInventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only the input side exists here, whereas Create's basin also keeps an output inventory and
 * output tanks, has filtering, and reads the heat of the block below it.
 */
public class BasinBlockEntity extends BlockEntity {
    public static final int TANK_CAPACITY = 1000;

    private final SmartInventory inputInventory = new SmartInventory(9, 64, this::contentsChanged);
    private final FluidStack[] tanks = {FluidStack.EMPTY, FluidStack.EMPTY};
    private final IFluidHandler fluidHandler = new Tanks();
    private final LazyOptional<IFluidHandler> fluidCap = LazyOptional.of(() -> fluidHandler);
    private int changes;

    public BasinBlockEntity(BlockPos pos, BlockState state) {
        this(Create.BASIN_ENTITY.get(), pos, state);
    }

    public BasinBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public SmartInventory getInputInventory() {
        return inputInventory;
    }

    public IFluidHandler getFluidHandler() {
        return fluidHandler;
    }

    /** Copies of the non-empty tanks' contents. */
    public List<FluidStack> getFluids() {
        List<FluidStack> out = new ArrayList<>();
        for (FluidStack tank : tanks) if (!tank.isEmpty()) out.add(tank.copy());
        return out;
    }

    public boolean isEmpty() {
        return inputInventory.m_7983_() && getFluids().isEmpty();
    }

    /** Counts changes of the contents, so an operator can tell when to look for work again. */
    public int getContentVersion() {
        return changes;
    }

    private void contentsChanged() {
        changes++;
        m_6596_();
    }

    /** Server tick: takes in the items lying in the basin or just above it. */
    public void tick() {
        // Create takes items in when they land on the basin, whereas this stub instead scans a box
        // over the block on each server tick.
        if (f_58857_ == null || f_58857_.f_46443_) return;
        AABB inside = new AABB(f_58858_).m_82377_(0.0, 0.5, 0.0).m_82386_(0.0, 0.5, 0.0);
        for (ItemEntity entity : f_58857_.m_45976_(ItemEntity.class, inside)) {
            ItemStack stack = entity.m_32055_();
            if (stack.m_41619_()) continue;
            int taken = stack.m_41613_() - inputInventory.insert(stack).m_41613_();
            if (taken <= 0) continue;
            stack.m_41774_(taken);
            if (stack.m_41619_()) entity.m_146870_();
        }
    }

    /**
     * Moves fluid between a held container and the basin: the container's fluids go in where the
     * tanks take them; if nothing went in, the basin's fluids go out into the container.
     * Returns whether anything moved.
     */
    public boolean exchangeWith(IFluidHandlerItem item) {
        boolean moved = false;
        for (int guard = 0; guard < 16 && pourFrom(item); guard++) moved = true;
        if (moved) return true;
        for (int i = 0; i < tanks.length; i++) {
            if (tanks[i].isEmpty()) continue;
            int accepted = item.fill(tanks[i].copy(), IFluidHandler.FluidAction.SIMULATE);
            if (accepted <= 0) continue;
            FluidStack out = fluidHandler.drain(withAmount(tanks[i], accepted), IFluidHandler.FluidAction.EXECUTE);
            item.fill(out, IFluidHandler.FluidAction.EXECUTE);
            return true;
        }
        return false;
    }

    private boolean pourFrom(IFluidHandlerItem item) {
        for (int i = 0; i < item.getTanks(); i++) {
            FluidStack offered = item.getFluidInTank(i);
            if (offered.isEmpty()) continue;
            int accepted = fluidHandler.fill(offered.copy(), IFluidHandler.FluidAction.SIMULATE);
            if (accepted <= 0) continue;
            FluidStack drained = item.drain(withAmount(offered, accepted), IFluidHandler.FluidAction.EXECUTE);
            if (drained.isEmpty()) continue;
            fluidHandler.fill(drained, IFluidHandler.FluidAction.EXECUTE);
            return true;
        }
        return false;
    }

    private static FluidStack withAmount(FluidStack stack, int amount) {
        FluidStack copy = stack.copy();
        copy.setAmount(amount);
        return copy;
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (cap == ForgeCapabilities.FLUID_HANDLER) return fluidCap.cast();
        return super.getCapability(cap, side);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ListTag items = new ListTag();
        for (int i = 0; i < inputInventory.m_6643_(); i++) {
            ItemStack stack = inputInventory.m_8020_(i);
            if (stack.m_41619_()) continue;
            CompoundTag entry = new CompoundTag();
            entry.m_128405_("Slot", i);
            entry.m_128359_("id", String.valueOf(ForgeRegistries.ITEMS.getKey(stack.m_41720_())));
            entry.m_128405_("Count", stack.m_41613_());
            if (stack.m_41782_()) entry.m_128365_("tag", stack.m_41783_().m_6426_());
            items.add(entry);
        }
        tag.m_128365_("Items", items);
        ListTag fluids = new ListTag();
        for (int i = 0; i < tanks.length; i++) {
            if (tanks[i].isEmpty()) continue;
            CompoundTag entry = new CompoundTag();
            entry.m_128405_("Tank", i);
            entry.m_128359_("FluidName", String.valueOf(ForgeRegistries.FLUIDS.getKey(tanks[i].getFluid())));
            entry.m_128405_("Amount", tanks[i].getAmount());
            if (tanks[i].getTag() != null) entry.m_128365_("Tag", tanks[i].getTag().m_6426_());
            fluids.add(entry);
        }
        tag.m_128365_("Fluids", fluids);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        ListTag items = tag.m_128437_("Items", 10);
        for (int i = 0; i < inputInventory.m_6643_(); i++) inputInventory.m_6836_(i, ItemStack.EMPTY);
        for (int i = 0; i < items.size(); i++) {
            CompoundTag entry = items.m_128728_(i);
            ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(entry.m_128461_("id"))),
                    entry.m_128451_("Count"));
            if (entry.m_128441_("tag")) stack.m_41751_(entry.m_128469_("tag"));
            inputInventory.m_6836_(entry.m_128451_("Slot"), stack);
        }
        ListTag fluids = tag.m_128437_("Fluids", 10);
        java.util.Arrays.fill(tanks, FluidStack.EMPTY);
        for (int i = 0; i < fluids.size(); i++) {
            CompoundTag entry = fluids.m_128728_(i);
            tanks[entry.m_128451_("Tank")] = new FluidStack(
                    ForgeRegistries.FLUIDS.getValue(new ResourceLocation(entry.m_128461_("FluidName"))),
                    entry.m_128451_("Amount"),
                    entry.m_128441_("Tag") ? entry.m_128469_("Tag") : null);
        }
    }

    /** Two tanks; a fluid goes into the tank already holding it (same fluid and tag), else an empty one. */
    private class Tanks implements IFluidHandler {
        @Override
        public int getTanks() {
            return tanks.length;
        }

        @Override
        public FluidStack getFluidInTank(int tank) {
            return tanks[tank];
        }

        @Override
        public int getTankCapacity(int tank) {
            return TANK_CAPACITY;
        }

        @Override
        public boolean isFluidValid(int tank, FluidStack stack) {
            return true;
        }

        @Override
        public int fill(FluidStack resource, FluidAction action) {
            if (resource == null || resource.isEmpty()) return 0;
            int target = -1;
            for (int i = 0; i < tanks.length && target < 0; i++) if (tanks[i].isFluidEqual(resource)) target = i;
            for (int i = 0; i < tanks.length && target < 0; i++) if (tanks[i].isEmpty()) target = i;
            if (target < 0) return 0;
            int amount = Math.min(TANK_CAPACITY - tanks[target].getAmount(), resource.getAmount());
            if (amount > 0 && action.execute()) {
                tanks[target] = withAmount(resource, tanks[target].getAmount() + amount);
                contentsChanged();
            }
            return amount;
        }

        @Override
        public FluidStack drain(FluidStack resource, FluidAction action) {
            if (resource == null || resource.isEmpty()) return FluidStack.EMPTY;
            for (int i = 0; i < tanks.length; i++) {
                if (tanks[i].isFluidEqual(resource)) return drainTank(i, resource.getAmount(), action);
            }
            return FluidStack.EMPTY;
        }

        @Override
        public FluidStack drain(int maxDrain, FluidAction action) {
            for (int i = 0; i < tanks.length; i++) {
                if (!tanks[i].isEmpty()) return drainTank(i, maxDrain, action);
            }
            return FluidStack.EMPTY;
        }

        private FluidStack drainTank(int i, int max, FluidAction action) {
            int amount = Math.min(max, tanks[i].getAmount());
            if (amount <= 0) return FluidStack.EMPTY;
            FluidStack out = withAmount(tanks[i], amount);
            if (action.execute()) {
                int left = tanks[i].getAmount() - amount;
                tanks[i] = left > 0 ? withAmount(tanks[i], left) : FluidStack.EMPTY;
                contentsChanged();
            }
            return out;
        }
    }
}
