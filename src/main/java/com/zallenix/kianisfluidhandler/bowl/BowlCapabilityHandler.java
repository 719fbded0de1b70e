package com.zallenix.kianisfluidhandler.bowl;

import com.zallenix.kianisfluidhandler.fluid.BowlCapabilityProvider;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Two responsibilities:
 *
 * <ol>
 *   <li>Attach the fluid capability to the vanilla bowls we extend
 *       ({@link BowlBehaviour#isOurBowl}).</li>
 *   <li>Keep {@code FluidData} populated: filled vanilla bowls without a
 *       stored tank get it seeded from their item type via
 *       {@link BowlConversion#seed} on pickup, crafting, and periodically
 *       from the player's inventory.</li>
 * </ol>
 */
@Mod.EventBusSubscriber(modid = "kianisfluidhandler", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BowlCapabilityHandler {

  public static final ResourceLocation BOWL_FLUID_CAP =
      new ResourceLocation("kianisfluidhandler", "bowl_fluid");

  @SubscribeEvent
  public static void attachCapabilities(AttachCapabilitiesEvent<ItemStack> event) {
    ItemStack stack = event.getObject();
    if (BowlBehaviour.isOurBowl(stack)) {
      // Each stack gets its own provider built around that stack.
      event.addCapability(BOWL_FLUID_CAP, new BowlCapabilityProvider(stack));
    }
  }

  @SubscribeEvent
  public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
    // The tick event fires in two phases, so filtering to END runs the scan once per tick.
    if (event.phase != TickEvent.Phase.END) return;
    if (event.player.m_9236_().f_46443_) return;
    // Each player is scanned once every 20 of its own ticks, so players with different tick counts
    // are scanned on different ticks.
    if (event.player.f_19797_ % 20 != 0) return;
    seedInventory(event.player);
  }

  @SubscribeEvent
  public static void onItemPickup(EntityItemPickupEvent event) {
    // Pickup seeding runs only on the server side.
    if (event.getEntity().m_9236_().f_46443_) return;
    seedStack(event.getItem().m_32055_());
  }

  @SubscribeEvent
  public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
    seedStack(event.getCrafting());
  }

  private static void seedInventory(Player player) {
    // Every slot the inventory reports is checked, and seedStack skips empty and non-bowl slots.
    for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
      seedStack(player.m_150109_().m_8020_(i));
    }
  }

  /**
   * Initialize a vanilla bowl's tank to match its item type. Idempotent
   * — if {@code FluidData} is already present we leave it alone.
   */
  private static void seedStack(ItemStack stack) {
    if (stack.m_41619_()) return;
    if (!BowlBehaviour.isOurBowl(stack)) return;
    // The empty bowl has no fluid to seed.
    if (stack.m_41720_() == Items.f_42399_) return;
    if (stack.m_41782_() && stack.m_41783_().m_128441_("FluidData")) return;
    BowlConversion.seed(stack);
  }
}
