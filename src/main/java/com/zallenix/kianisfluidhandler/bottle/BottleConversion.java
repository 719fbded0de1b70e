/*
 * Keeps a bottle stack's item kind in step with its fluid contents. An empty f_42589_ stack
 * becomes a new f_42590_ stack. An f_42590_ stack holding fluid becomes a new f_42589_ stack,
 * whose "Potion" tag is set when the contents resolve to exactly one registered potion. In both
 * cases only the FluidData compound is carried across; other tag entries of the source are not.
 * Each resolution step is traced through Debug.log.
 */
package com.zallenix.kianisfluidhandler.bottle;

import com.zallenix.kianisfluidhandler.fluid.BottleFluidHandler;
import com.zallenix.kianisfluidhandler.fluid.InternalFluidStack;
import com.zallenix.kianisfluidhandler.fluid.MultiFluidHandler;
import com.zallenix.kianisfluidhandler.util.Debug;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Internal bottle type conversion. All public bottle interactions go through BottleBehaviour.
 */
public final class BottleConversion {

    /** ModelData value for a bowl showing a fluid inside */
    public static final int BOWL_FLUID_MODEL_DATA = 5;

    private BottleConversion() {}

    /**
     * Returns the very same stack whenever no kind change is needed, so callers such as
     * tryScoopWater can detect a change by reference.
     */
    public static ItemStack convert(ItemStack stack) {
        MultiFluidHandler handler = new MultiFluidHandler(stack, BottleFluidHandler.CAPACITY);

        if (handler.getFluids().isEmpty()) {
            if (stack.m_41720_() == Items.f_42589_) {
                ItemStack glass = new ItemStack(Items.f_42590_);
                copyFluidData(stack, glass);
                return glass;
            }
            return stack;
        }

        if (stack.m_41720_() == Items.f_42590_) {
            ItemStack potion = new ItemStack(Items.f_42589_);
            CompoundTag potionTag = potion.m_41784_();

            String potionId = resolvePotionId(handler);
            Debug.log("[Bottle] resolvePotionId → " + potionId
                    + " fluids=" + handler.getFluids().size());

            // Mixed or unrecognised contents get no Potion key, leaving the new stack with only
            // FluidData.
            if (potionId != null) potionTag.m_128359_("Potion", potionId);
            copyFluidData(stack, potion);
            return potion;
        }

        return stack;
    }

    /**
     * Resolves a single fluid to a potion id. For potion_source the id is the "Potion" string in
     * the fluid's tag; for any other registered fluid it is the fluid's own registry id. In both
     * cases the potions registry must contain the id. Zero or several fluids, an unregistered
     * fluid or an unknown id all give null.
     */
    private static String resolvePotionId(MultiFluidHandler handler) {
        Debug.log("[Bottle] --- resolvePotionId start ---");
        Debug.log("[Bottle] fluid count = " + handler.getFluids().size());

        if (handler.getFluids().size() != 1) {
            Debug.log("[Bottle] → multiple (or zero) fluids, returning null");
            return null;
        }

        InternalFluidStack first = handler.getFluids().get(0);
        Debug.log("[Bottle] first fluid object = " + first.getFluid());
        Debug.log("[Bottle] first fluid amount = " + first.getAmount());
        Debug.log("[Bottle] first fluid tag = " + first.getTag());

        ResourceLocation fluidId = ForgeRegistries.FLUIDS.getKey(first.getFluid());
        Debug.log("[Bottle] fluid registry ID = " + fluidId);

        if (fluidId == null) {
            Debug.log("[Bottle] → fluid not in registry, returning null");
            return null;
        }

        ResourceLocation potionFluidId = new ResourceLocation("kianisfluidhandler", "potion_source");
        Debug.log("[Bottle] comparing to potion fluid ID = " + potionFluidId);
        Debug.log("[Bottle] equals? " + fluidId.equals(potionFluidId));

        if (fluidId.equals(potionFluidId)) {
            CompoundTag tag = first.getTag();
            Debug.log("[Bottle] potion fluid detected, tag = " + tag);
            if (tag != null && tag.m_128441_("Potion")) {
                String id = tag.m_128461_("Potion");
                Debug.log("[Bottle] found Potion tag value = '" + id + "'");
                Debug.log("[Bottle] valid potion? " + isValidPotion(id));
                if (isValidPotion(id)) {
                    Debug.log("[Bottle] → returning '" + id + "'");
                    return id;
                }
            } else {
                Debug.log("[Bottle] no 'Potion' key in fluid tag");
            }
            Debug.log("[Bottle] → potion fluid but no valid Potion tag, returning null");
            return null;
        }

        // For example, a fluid registered as "modid:foo" yields "modid:foo" only if the potions
        // registry also has "modid:foo".
        String candidate = fluidId.toString();
        Debug.log("[Bottle] non-potion fluid, candidate = '" + candidate + "'");
        Debug.log("[Bottle] is valid potion? " + isValidPotion(candidate));
        if (isValidPotion(candidate)) {
            Debug.log("[Bottle] → returning '" + candidate + "'");
            return candidate;
        }

        Debug.log("[Bottle] → not a valid potion ID, returning null");
        return null;
    }

    private static boolean isValidPotion(String id) {
        Debug.log("[Bottle]   isValidPotion('" + id + "')");
        // A null result from m_135820_ is treated as not a valid potion.
        ResourceLocation loc = ResourceLocation.m_135820_(id);
        if (loc == null) {
            Debug.log("[Bottle]   → failed to parse resource location");
            return false;
        }
        boolean contains = ForgeRegistries.POTIONS.containsKey(loc);
        Debug.log("[Bottle]   → registry contains? " + contains);
        return contains;
    }

    /**
     * Moves the FluidData compound, via m_6426_, into the target's tag. When the source has none,
     * the target starts with no fluid.
     */
    private static void copyFluidData(ItemStack from, ItemStack to) {
        if (from.m_41782_() && from.m_41783_().m_128441_("FluidData")) {
            to.m_41784_().m_128365_("FluidData",
                    from.m_41783_().m_128469_("FluidData").m_6426_());
        }
    }
}
