/*
 * Registers one client item colour function for the five Items fields listed. It tints only layer
 * 1, using the blend of the fluids stored in the stack. Every other layer, and a bowl with no
 * stored fluid, returns opaque white.
 */
package com.zallenix.kianisfluidhandler.client;

import com.zallenix.kianisfluidhandler.fluid.BowlFluidHandler;
import com.zallenix.kianisfluidhandler.fluid.InternalFluidStack;
import com.zallenix.kianisfluidhandler.fluid.MultiFluidHandler;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "kianisfluidhandler",
        bus = Mod.EventBusSubscriber.Bus.MOD,
        value = Dist.CLIENT)
public class BowlColorHandler {

    @SubscribeEvent
    public static void registerItemColors(RegisterColorHandlersEvent.Item event) {
        event.register(BowlColorHandler::getColor,
                Items.f_42399_,
                Items.f_42400_,
                Items.f_42699_,
                Items.f_42734_,
                Items.f_42718_);
    }

    private static int getColor(ItemStack stack, int tintIndex) {
        // Only the overlay layer (tintIndex 1) is tinted
        if (tintIndex != 1) return 0xFFFFFFFF;

        // The fluids are read fresh from the stack on each call, using the bowl capacity.
        MultiFluidHandler handler = new MultiFluidHandler(stack, BowlFluidHandler.CAPACITY);
        List<InternalFluidStack> fluids = handler.getFluids();

        if (fluids.isEmpty()) {
            // Empty bowl: no tint
            return 0xFFFFFFFF;
        }

        // Masking to the low 24 bits and then setting the top byte forces full alpha whatever the
        // blend returned: a blend of 0x00336699 becomes 0xFF336699.
        return 0xFF000000 | (FluidColorHelper.getMixedColor(fluids) & 0x00FFFFFF);
    }
}
