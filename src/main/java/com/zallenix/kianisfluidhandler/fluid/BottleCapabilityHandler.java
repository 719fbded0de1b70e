/*
 * Attaches a BottleFluidHandler-backed capability to stacks of two specific items. Once a second
 * per player, it also splits any stack of the first item that has more than one item and carries
 * FluidData, so only one stays in the slot. The split matters because the fluid data lives in the
 * stack's single tag, which every item in a larger stack would share.
 */
package com.zallenix.kianisfluidhandler.fluid;

import com.zallenix.kianisfluidhandler.util.Debug;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "kianisfluidhandler", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BottleCapabilityHandler {

    /**
     * Key under which the capability is attached to each matching stack. It must not collide with
     * other capabilities attached to the same stack.
     */
    public static final ResourceLocation BOTTLE_FLUID_CAP =
            new ResourceLocation("kianisfluidhandler", "bottle_fluid");

    @SubscribeEvent
    public static void attachCapabilities(AttachCapabilitiesEvent<ItemStack> event) {

        ItemStack stack = event.getObject();

        // Each new handler wraps this very stack, so it reads and writes the stack it is attached
        // to.
        if (stack.m_41720_() == Items.f_42590_ || stack.m_41720_() == Items.f_42589_) {
            Debug.log("[Bottle] attaching capability to " + stack);

            event.addCapability(
                    BOTTLE_FLUID_CAP,
                    new BottleCapabilityProvider(
                            new BottleFluidHandler(stack)
                    )
            );
        }
    }

    // Stacked bottles carrying fluid data: keep one in the slot, hand the rest back as plain bottles.
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        if (event.player.m_9236_().f_46443_) return;

        // run every 20 ticks (once per second)
        if (event.player.f_19797_ % 20 != 0) return;

        Player player = event.player;

        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);

            // Only stacks with a count above 1 and a FluidData entry qualify. For example, a stack
            // of 5 with fluid data becomes one copy that keeps the tag plus 4 fresh, untagged
            // items.
            if (stack.m_41720_() == Items.f_42590_
                    && stack.m_41613_() > 1
                    && stack.m_41782_()
                    && stack.m_41783_().m_128441_(BottleFluidHandler.FLUID_KEY)) {

                // keep one in slot
                ItemStack single = stack.m_41777_();
                single.m_41764_(1);

                // leftover stack
                ItemStack rest = new ItemStack(Items.f_42590_, stack.m_41613_() - 1);

                player.m_150109_().m_6836_(i, single);

                // If the inventory cannot take the leftover items, they are handed to m_36176_
                // instead.
                if (!player.m_150109_().m_36054_(rest)) {
                    player.m_36176_(rest, false);
                }
            }
        }
    }
}
