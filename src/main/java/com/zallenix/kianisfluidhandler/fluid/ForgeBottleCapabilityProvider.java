/*
 * Builds one ForgeBottleFluidHandler for a stack, using a capacity the caller chooses, and exposes
 * it as the item fluid handler capability. Every other capability gets an empty LazyOptional.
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
 * Hands out a ForgeBottleFluidHandler of the given capacity for one stack as the item fluid handler capability, and nothing for other capabilities.
 */
public class ForgeBottleCapabilityProvider implements ICapabilityProvider {

    private final LazyOptional<IFluidHandlerItem> handler;

    public ForgeBottleCapabilityProvider(ItemStack stack, int capacity) {
        // The capacity goes straight to the handler and the provider keeps no copy of it, so only
        // the handler acts on it. The handler is made once, so all queries share its state.
        ForgeBottleFluidHandler created = new ForgeBottleFluidHandler(stack, capacity);
        this.handler = LazyOptional.of(() -> created);
    }

    @Override
    public <T> @NotNull LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // Side is ignored, as in the other providers.
        return cap == ForgeCapabilities.FLUID_HANDLER_ITEM ? handler.cast() : LazyOptional.empty();
    }
}
