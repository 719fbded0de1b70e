/*
 * Registers a client item colour for the two Items fields listed, tinting the liquid layer from
 * the fluids that a MultiFluidHandler reads out of the stack. Layer 1, and any layer other than 0,
 * stays white. Layer 0 uses the mixed colour of the stored fluids; when none are stored and the
 * item is Items.f_42589_, it uses the PotionUtils colour instead.
 */
package com.zallenix.kianisfluidhandler.client;

import com.zallenix.kianisfluidhandler.fluid.BottleFluidHandler;
import com.zallenix.kianisfluidhandler.fluid.MultiFluidHandler;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "kianisfluidhandler",
        bus = Mod.EventBusSubscriber.Bus.MOD,
        value = Dist.CLIENT)
public class BottleColorHandler {

    @SubscribeEvent
    public static void registerItemColors(RegisterColorHandlersEvent.Item event) {
        event.register(BottleColorHandler::getColor,
                Items.f_42590_,
                Items.f_42589_);
    }

    private static int getColor(ItemStack stack, int tintIndex) {
        // tintIndex 1 stays untinted
        if (tintIndex == 1) {
            return 0xFFFFFFFF;
        }

        // tintIndex 0 is the liquid layer
        if (tintIndex == 0) {
            // A new handler is built on every colour query with the bottle capacity, and only its
            // fluid list is read.
            MultiFluidHandler handler = new MultiFluidHandler(stack, BottleFluidHandler.CAPACITY);
            if (handler.getFluids().isEmpty()) {
                if (stack.m_41720_() == Items.f_42589_) {
                    // Potion colours get full alpha the same way as the fluid blend below, so both
                    // paths render opaque.
                    return PotionUtils.m_43575_(stack) | 0xFF000000;
                }
                return 0xFFFFFFFF;
            }
            return FluidColorHelper.getMixedColor(handler.getFluids()) | 0xFF000000;
        }

        return 0xFFFFFFFF;
    }
}
