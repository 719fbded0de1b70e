package com.zallenix.kianisfluidhandler.bowl;

import com.zallenix.kianisfluidhandler.fluid.BowlFluidHandler;
import com.zallenix.kianisfluidhandler.fluid.FluidContainer;
import com.zallenix.kianisfluidhandler.fluid.InternalFluidStack;
import com.zallenix.kianisfluidhandler.fluid.MultiFluidHandler;
import com.zallenix.kianisfluidhandler.util.Debug;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Item↔fluid bidirectional binding plus the {@code seed} / {@code convert}
 * primitives that keep bowl item types and tank contents in sync.
 */
public final class BowlConversion {

  private BowlConversion() {}

  /** fluid id -> filled bowl item. */
  public static final Map<ResourceLocation, Item> FLUID_TO_ITEM = new HashMap<>();

  /** fluid id -> CustomModelData value. */
  public static final Map<ResourceLocation, Integer> FLUID_TO_MODEL_DATA = new HashMap<>();

  /** CustomModelData used for a filled bowl when the fluid has no specific model. */
  public static final int BOWL_FLUID_MODEL_DATA = 5;

  public static void register(ResourceLocation fluidId, Item item) {
    FLUID_TO_ITEM.put(fluidId, item);
  }

  public static void registerModelData(ResourceLocation fluidId, int cmd) {
    FLUID_TO_MODEL_DATA.put(fluidId, cmd);
  }

  /** Returns cmd for a fluid id, or {@code null} if no specific model exists. */
  public static Integer getModelData(ResourceLocation fluidId) {
    return FLUID_TO_MODEL_DATA.get(fluidId);
  }

  public static ResourceLocation itemToFluid(Item item) {
    // This is a linear scan over a HashMap. If two fluids map to the same item, which one is
    // returned depends on iteration order.
    for (Map.Entry<ResourceLocation, Item> e : FLUID_TO_ITEM.entrySet()) {
      if (e.getValue() == item) return e.getKey();
    }
    return null;
  }

  /**
   * If {@code stack}'s item doesn't match the dominant fluid in its tank,
   * replace the item. Fluid data is preserved via NBT copy. Empty tanks
   * always become the plain bowl.
   */
  public static ItemStack convert(ItemStack stack) {
    if (!BowlBehaviour.isOurBowl(stack)) return stack;

    MultiFluidHandler handler = new MultiFluidHandler(stack, BowlFluidHandler.CAPACITY);
    FluidContainer c = handler.getContainer();

    InternalFluidStack dominant = null;
    int max = 0;
    for (InternalFluidStack s : c.getFluids()) {
      // Same tie rule as BowlBehaviour: the first largest amount wins, and zero amounts leave
      // dominant null.
      if (s.getAmount() > max) {
        max = s.getAmount();
        dominant = s;
      }
    }

    // Only a full portion of a fluid with a mapped item changes the item;
    // everything else stays a plain bowl and the bar shows what's inside.
    Item desiredItem = Items.f_42399_;
    // The check is at least 250, not greater. For example, 200 mB of a mapped fluid stays the
    // plain bowl, while 250 mB becomes its item.
    if (dominant != null && dominant.getAmount() >= BowlFluidHandler.CAPACITY) {
      ResourceLocation fluidId = ForgeRegistries.FLUIDS.getKey(dominant.getFluid());
      if (fluidId != null) {
        Item mapped = FLUID_TO_ITEM.get(fluidId);
        if (mapped != null) desiredItem = mapped;
      }
    }

    if (stack.m_41720_() == desiredItem) {
      // No item swap — but model-data still has to reflect the contents.
      BowlBehaviour.refreshModelData(stack);
      return stack;
    }

    // The new stack has a count of 1. Only FluidData and the stew key are carried over from the
    // old stack.
    ItemStack out = new ItemStack(desiredItem);
    copyFluidData(stack, out);
    // The stew key comes from the dominant fluid's tag, so a mixed tank passes only that fluid's
    // effect to the item.
    if (desiredItem == Items.f_42718_ && dominant != null) {
      String key = readStewKey(dominant.getTag());
      if (key != null) out.m_41784_().m_128359_("SuspiciousStew", key);
    }
    BowlBehaviour.refreshModelData(out);
    return out;
  }

  /**
   * Seed the tank from the bowl's current item type if no fluid data is stored.
   * Idempotent — never clobbers existing data.
   */
  public static void seed(ItemStack stack) {
    if (!BowlBehaviour.isOurBowl(stack)) return;
    // Empty bowl is the legitimate "no fluid yet" state — leave it alone.
    if (stack.m_41720_() == Items.f_42399_) return;
    // These checks repeat seedStack's, so direct callers get the same no-overwrite behaviour.
    if (stack.m_41782_() && stack.m_41783_().m_128441_("FluidData")) return;

    ResourceLocation fluidId = itemToFluid(stack.m_41720_());
    Debug.log("bowl seed: item=" + stack.m_41720_() + " fluidId=" + fluidId);
    // An item with no fluid mapping leaves the stack unchanged.
    if (fluidId == null) return;

    Fluid fluid = ForgeRegistries.FLUIDS.getValue(fluidId);
    // A mapped id that is missing from the fluid registry also leaves the stack unchanged.
    if (fluid == null) return;

    CompoundTag fluidTag = null;
    if (stack.m_41720_() == Items.f_42718_) {
      String effectId = readStewEffectId(stack);
      // Suspicious stew always gets a tag, falling back to saturation, so its fluid always carries
      // an effect id.
      fluidTag = new CompoundTag();
      fluidTag.m_128359_("SuspiciousStew", effectId);
    }
    MultiFluidHandler mfh = new MultiFluidHandler(stack, BowlFluidHandler.CAPACITY);
    // This fills exactly one 250 mB portion, the amount convert requires to keep a filled item.
    mfh.fill(new FluidStack(fluid, BowlFluidHandler.CAPACITY, fluidTag));
    // Mirror the key onto the item NBT too.
    if (fluidTag != null && fluidTag.m_128441_("SuspiciousStew")) {
      stack.m_41784_().m_128359_("SuspiciousStew", fluidTag.m_128461_("SuspiciousStew"));
    }
    BowlBehaviour.refreshModelData(stack);
  }

  /**
   * Reads the id of the first effect in the item's {@code Effects} list,
   * accepting a string id, an inline {@code forge:effect_id}, or a numeric
   * id. Falls back to saturation.
   */
  private static String readStewEffectId(ItemStack stack) {
    // Fallback when the item carries no readable stew effect.
    String effectId = "minecraft:saturation";
    if (!stack.m_41782_() || !stack.m_41783_().m_128441_("Effects")) return effectId;
    // Type 10 selects compound entries, and only the first entry is read.
    ListTag effects = stack.m_41783_().m_128437_("Effects", 10);
    if (effects.isEmpty()) return effectId;
    CompoundTag first = effects.m_128728_(0);
    // Tag type 8 is a string, so the id is used as written.
    if (first.m_128441_("EffectId") && first.m_128435_("EffectId") == 8) {
      return first.m_128461_("EffectId");
    }
    // If EffectId is absent or is neither a string nor an int, this key is tried next.
    if (first.m_128441_("forge:effect_id")) {
      return first.m_128461_("forge:effect_id");
    }
    // Type 3 is an int. It is resolved through the numeric effect lookup and then the registry,
    // and falls back if either step yields null.
    if (first.m_128441_("EffectId") && first.m_128435_("EffectId") == 3) {
      int numeric = first.m_128451_("EffectId");
      MobEffect effect = MobEffect.m_19453_(numeric);
      if (effect != null) {
        ResourceLocation key = ForgeRegistries.MOB_EFFECTS.getKey(effect);
        if (key != null) return key.toString();
      }
    }
    return effectId;
  }

  private static String readStewKey(CompoundTag fluidTag) {
    if (fluidTag != null && fluidTag.m_128441_("SuspiciousStew")) {
      return fluidTag.m_128461_("SuspiciousStew");
    }
    return null;
  }

  private static void copyFluidData(ItemStack from, ItemStack to) {
    if (from.m_41782_() && from.m_41783_().m_128441_("FluidData")) {
      // Only FluidData is transferred, and a source without it leaves the target untouched.
      to.m_41784_().m_128365_("FluidData", from.m_41783_().m_128469_("FluidData").m_6426_());
    }
  }
}
