/*
 * Builds one BowlFluidHandler for a bowl stack when the provider is constructed and exposes it as
 * the item fluid handler capability. Every other capability gets an empty LazyOptional, whatever
 * the side.
 */
package com.zallenix.kianisfluidhandler.fluid;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Hands out the BowlFluidHandler of one bowl stack as the item fluid handler capability, and nothing for other capabilities.
 */
public class BowlCapabilityProvider implements ICapabilityProvider {

    private final LazyOptional<IFluidHandlerItem> handler;

    public BowlCapabilityProvider(ItemStack stack) {
        // Created once per provider, outside the lambda, so repeated queries return the same
        // handler bound to this stack rather than a new one each time.
        BowlFluidHandler created = new BowlFluidHandler(stack);
        this.handler = LazyOptional.of(() -> created);
    }

    @Override
    public <T> @NotNull LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // handler.cast() only reinterprets the generic type; it holds because this branch is taken
        // only when the capability is FLUID_HANDLER_ITEM.
        return cap == ForgeCapabilities.FLUID_HANDLER_ITEM ? handler.cast() : LazyOptional.empty();
    }
}
