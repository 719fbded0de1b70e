/*
 * Answers questions about the five bowl item types by building a fresh MultiFluidHandler on the
 * stack, with BowlFluidHandler.CAPACITY, in each call, so no state is kept between calls. From
 * that tank it derives a display name, tooltip lines, a 0..13 bar width and colour, and the
 * CustomModelData value. The getDisplayName and refreshModelData methods pick a dominant fluid,
 * the first one with the strictly largest amount. finishEat drains the tank, applies consumption
 * effects only on the server and only for a ServerPlayer, and hands back an empty bowl.
 */
package com.zallenix.kianisfluidhandler.bowl;

import com.zallenix.kianisfluidhandler.client.FluidColorHelper;
import com.zallenix.kianisfluidhandler.fluid.BowlFluidHandler;
import com.zallenix.kianisfluidhandler.fluid.InternalFluidStack;
import com.zallenix.kianisfluidhandler.fluid.MultiFluidHandler;
import com.zallenix.kianisfluidhandler.fluid.effect.FluidConsumptionRegistry;
import com.zallenix.kianisfluidhandler.util.Debug;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Behaviour for the vanilla bowl items we extend with a fluid tank: the
 * empty bowl and the soups and stews.
 */
public final class BowlBehaviour {

  private BowlBehaviour() {}

  /**
   * An empty stack is rejected before its item is read; only these five item types count.
   */
  public static boolean isOurBowl(ItemStack stack) {
    if (stack.m_41619_()) return false;
    Item item = stack.m_41720_();
    return item == Items.f_42399_
        || item == Items.f_42400_
        || item == Items.f_42699_
        || item == Items.f_42734_
        || item == Items.f_42718_;
  }

  public static boolean hasFluid(ItemStack stack) {
    if (!isOurBowl(stack)) return false;
    // A stack without a FluidData tag reports false without a handler ever being built on it.
    if (!stack.m_41782_() || !stack.m_41783_().m_128441_("FluidData")) return false;
    MultiFluidHandler handler = new MultiFluidHandler(stack, BowlFluidHandler.CAPACITY);
    return !handler.getFluids().isEmpty();
  }

  public static String getDisplayName(ItemStack stack) {
    if (!isOurBowl(stack)) return null;
    MultiFluidHandler handler = new MultiFluidHandler(stack, BowlFluidHandler.CAPACITY);
    if (handler.getFluids().isEmpty()) return null;

    InternalFluidStack dominant = null;
    int max = 0;
    // Because the comparison is strict, a tie goes to the earlier fluid: amounts [100, 100, 50]
    // pick the first entry.
    for (InternalFluidStack s : handler.getFluids()) {
      if (s.getAmount() > max) {
        max = s.getAmount();
        dominant = s;
      }
    }
    // This is reached when every listed fluid has an amount of zero or less, since none beats the
    // starting max of 0.
    if (dominant == null) return null;

    String base = FluidConsumptionRegistry.getDisplayName(dominant.getFluid(), dominant.getTag());
    // Strip a trailing " bowl" from the fluid's name.
    if (base.toLowerCase().endsWith(" bowl")) {
      // The check is case-insensitive but the cut keeps the original case, so "Mushroom Stew Bowl"
      // becomes "Mushroom Stew".
      base = base.substring(0, base.length() - " bowl".length()).trim();
    }
    return base;
  }

  public static void addTooltip(ItemStack stack, List<Component> tooltip) {
    if (!hasFluid(stack)) return;
    MultiFluidHandler handler = new MultiFluidHandler(stack, BowlFluidHandler.CAPACITY);
    for (InternalFluidStack f : handler.getFluids()) {
      tooltip.add(
          Component.m_237113_(
              FluidConsumptionRegistry.getDisplayName(f.getFluid(), f.getTag())
                  + " - "
                  + f.getAmount()
                  + " mB"));
    }
    // The summary line is added after the per-fluid lines, so it always comes last.
    tooltip.add(Component.m_237113_(handler.getAmountStored() + " / " + handler.getCapacity() + " mB"));
  }

  /** 0..13-pixel fill bar, 0 = empty. */
  public static int barWidth(ItemStack stack) {
    MultiFluidHandler handler = new MultiFluidHandler(stack, BowlFluidHandler.CAPACITY);
    // Float division keeps fractions before rounding: 125 stored of 250 gives 13 × 0.5 = 6.5,
    // which rounds to 7.
    return Math.round(13f * handler.getAmountStored() / handler.getCapacity());
  }

  public static int barColor(ItemStack stack) {
    MultiFluidHandler handler = new MultiFluidHandler(stack, BowlFluidHandler.CAPACITY);
    return FluidColorHelper.getMixedColor(handler.getFluids());
  }

  public static void refreshModelData(ItemStack stack) {
    if (!isOurBowl(stack)) return;
    MultiFluidHandler handler = new MultiFluidHandler(stack, BowlFluidHandler.CAPACITY);
    List<InternalFluidStack> fluids = handler.getFluids();
    if (fluids.isEmpty()) {
      // An emptied tank drops any CustomModelData left over from earlier contents.
      if (stack.m_41782_()) stack.m_41783_().m_128473_("CustomModelData");
      return;
    }
    InternalFluidStack dominant = null;
    int max = 0;
    for (InternalFluidStack s : fluids) {
      if (s.getAmount() > max) {
        max = s.getAmount();
        dominant = s;
      }
    }
    // This guards the same all-zero case as getDisplayName, leaving the model data as it was.
    if (dominant == null) return;

    ResourceLocation fluidId = ForgeRegistries.FLUIDS.getKey(dominant.getFluid());
    Integer specific = fluidId != null ? BowlConversion.getModelData(fluidId) : null;
    // A fluid missing from the registry, or a mapped value of zero or less, falls back to the
    // shared filled-bowl value.
    int cmd = specific != null && specific > 0 ? specific : BowlConversion.BOWL_FLUID_MODEL_DATA;
    stack.m_41784_().m_128405_("CustomModelData", cmd);
  }

  /**
   * Drain 250 mB of the bowl's contents, apply their effects via
   * {@link FluidConsumptionRegistry} on the server, and return an empty bowl.
   *
   * @return the resulting stack to leave behind in the player's hand; the
   *     original stack if nothing could be drained.
   */
  public static ItemStack finishEat(ItemStack stack, Level level, LivingEntity entity) {
    MultiFluidHandler handler = new MultiFluidHandler(stack, BowlFluidHandler.CAPACITY);
    // The unchanged stack is returned, so nothing in hand changes.
    if (handler.getFluids().isEmpty()) {
      Debug.log("finishEat: no fluids");
      return stack;
    }

    // The true flag makes the drain take effect, and it runs on both client and server.
    List<InternalFluidStack> drained = handler.drainMixed(BowlFluidHandler.CAPACITY, true);
    Debug.log(
        "finishEat: drained="
            + drained.size()
            + " side="
            + (level.f_46443_ ? "CLIENT" : "SERVER")
            + " entity="
            + entity.getClass().getSimpleName());
    if (drained.isEmpty()) return stack;

    // The client side and non-player entities still lose the drained fluid and get an empty bowl,
    // but no effects are applied.
    if (!level.f_46443_ && entity instanceof ServerPlayer player) {
      for (InternalFluidStack s : drained) {
        Debug.log("finishEat: consuming " + s.getFluid() + " " + s.getAmount() + " mB tag=" + s.getTag());
        FluidConsumptionRegistry.consume(player, s.getFluid(), s.getTag(), s.getAmount());
      }
    }
    // A new empty bowl is returned whether or not effects were applied.
    return new ItemStack(Items.f_42399_);
  }
}
