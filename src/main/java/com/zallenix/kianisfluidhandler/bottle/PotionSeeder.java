/*
 * Forge event listeners that seed fluid into f_42589_ stacks carrying a "Potion" tag through
 * BottleBehaviour.seedFluidFromPotion. The whole inventory is scanned at the end of each player
 * tick and when a container opens, while single stacks are checked on pickup and on crafting.
 * Three of the four handlers skip work when the level's f_46443_ flag is set. Seeding a stack
 * twice has no effect because hasFluid and the FluidData check both stop a second fill.
 */
package com.zallenix.kianisfluidhandler.bottle;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "kianisfluidhandler", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PotionSeeder {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase runs, so the inventory is scanned once per tick rather than twice.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().f_46443_) return;
        seedInventory(event.player);
    }

    @SubscribeEvent
    public static void onItemPickup(EntityItemPickupEvent event) {
        Player player = event.getEntity();
        if (player.m_9236_().f_46443_) return;
        seedStack(event.getItem().m_32055_());
    }

    @SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        // Unlike the other handlers, this one has no f_46443_ check, so crafted stacks are seeded
        // regardless of the flag.
        seedStack(event.getCrafting());
    }

    @SubscribeEvent
    public static void onContainerOpen(PlayerContainerEvent.Open event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        seedInventory(event.getEntity());
    }

    private static void seedInventory(Player player) {
        // Visits every slot index below m_6643_ of the player's inventory.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            seedStack(player.m_150109_().m_8020_(i));
        }
    }

    private static void seedStack(ItemStack stack) {
        if (stack.m_41619_()) return;
        if (stack.m_41720_() != Items.f_42589_) return;
        // Stacks that already hold fluid are skipped before seedFluidFromPotion does its registry
        // lookup.
        if (BottleBehaviour.hasFluid(stack)) return;
        BottleBehaviour.seedFluidFromPotion(stack);
    }
}
