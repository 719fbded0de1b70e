/*
 * Static helpers that read and change the fluid contents of the two item kinds Items.f_42590_ and
 * Items.f_42589_. Each method wraps the stack in a new MultiFluidHandler of
 * BottleFluidHandler.CAPACITY, so all state lives on the stack itself. tryScoopWater fills the
 * stack and finishDrink drains it, and both then call BottleConversion.convert so the item kind
 * matches whether fluid remains. seedFluidFromPotion fills a stack without converting it. The
 * remaining methods only read the contents, turning them into tooltip lines, a display name, and a
 * bar width and colour.
 */
package com.zallenix.kianisfluidhandler.bottle;

import com.zallenix.kianisfluidhandler.client.FluidColorHelper;
import com.zallenix.kianisfluidhandler.fluid.BottleFluidHandler;
import com.zallenix.kianisfluidhandler.fluid.InternalFluidStack;
import com.zallenix.kianisfluidhandler.fluid.MultiFluidHandler;
import com.zallenix.kianisfluidhandler.fluid.effect.FluidConsumptionRegistry;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Single-source-of-truth public API for bottle item behaviour.
 * Internal bottle types are managed by BottleConversion.
 */
public final class BottleBehaviour {

    private BottleBehaviour() {}

    /**
     * Turns an f_42589_ stack that has a "Potion" string but no FluidData into a bottle holding
     * CAPACITY of the potion_source fluid. The "Potion" string and any "Bottle" string are copied
     * into the fluid's tag, so the potion identity travels with the fluid. Returns false when the
     * item differs, FluidData already exists, there is no Potion key, or potion_source is not
     * registered. The item kind itself is never changed here.
     */
    public static boolean seedFluidFromPotion(ItemStack stack) {
        if (stack.m_41720_() != Items.f_42589_) return false;
        // Stacks already carrying FluidData are left alone, which keeps repeated calls from the
        // tick and event handlers harmless.
        if (stack.m_41782_() && stack.m_41783_().m_128441_("FluidData")) return false;
        if (stack.m_41782_() && stack.m_41783_().m_128441_("Potion")) {
            Fluid potionFluid = ForgeRegistries.FLUIDS.getValue(
                    new ResourceLocation("kianisfluidhandler", "potion_source"));
            if (potionFluid == null) return false;
            CompoundTag potionTag = new CompoundTag();
            potionTag.m_128359_("Potion", stack.m_41783_().m_128461_("Potion"));
            if (stack.m_41783_().m_128441_("Bottle"))
                potionTag.m_128359_("Bottle", stack.m_41783_().m_128461_("Bottle"));
            MultiFluidHandler handler = new MultiFluidHandler(stack, BottleFluidHandler.CAPACITY);
            // The amount returned by fill is not checked, so true is returned as soon as this
            // point is reached.
            handler.fill(new FluidStack(potionFluid, BottleFluidHandler.CAPACITY, potionTag));
            return true;
        }
        return false;
    }

    /**
     * Both item kinds count, whether they hold fluid or not.
     */
    public static boolean isOurBottle(ItemStack stack) {
        return stack.m_41720_() == Items.f_42590_ || stack.m_41720_() == Items.f_42589_;
    }

    public static boolean hasFluid(ItemStack stack) {
        if (!isOurBottle(stack)) return false;
        MultiFluidHandler handler = new MultiFluidHandler(stack, BottleFluidHandler.CAPACITY);
        return !handler.getFluids().isEmpty();
    }

    /**
     * Ray-traces from the player's eye along the look direction, hitting block outlines and source
     * fluids only. When the hit block's fluid state matches Fluids.f_76193_, it fills the held
     * f_42590_ stack with that fluid. Returns true when the target matches and either
     * level.f_46443_ is set or some fluid went in.
     */
    public static boolean tryScoopWater(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (stack.m_41720_() != Items.f_42590_) return false;

        Vec3 eyePos = player.m_20299_(1.0F);
        Vec3 lookVec = player.m_20252_(1.0F);
        // Builds an end point 5 blocks out: an eye at (0,65,0) looking along +x gives (5,65,0).
        Vec3 endPos = eyePos.m_82549_(lookVec.m_82490_(5.0));

        BlockHitResult hit = level.m_45547_(new ClipContext(
                eyePos, endPos,
                ClipContext.Block.OUTLINE,
                ClipContext.Fluid.SOURCE_ONLY,
                player));

        if (hit.m_6662_() != HitResult.Type.BLOCK) return false;

        BlockPos pos = hit.m_82425_();
        FluidState state = level.m_6425_(pos);
        if (state.m_76178_()) return false;
        if (!state.m_192917_(Fluids.f_76193_)) return false;

        // With level.f_46443_ set, this reports success without touching the stack, so the fill
        // only happens where the flag is false.
        if (level.f_46443_) return true;

        MultiFluidHandler handler = new MultiFluidHandler(stack, BottleFluidHandler.CAPACITY);
        // Fewer than CAPACITY units may go in if fluid is already present. Zero means no room, so
        // nothing converts and false is returned.
        int inserted = handler.fill(Fluids.f_76193_, BottleFluidHandler.CAPACITY);
        if (inserted > 0) {
            // convert returns a new stack only when the item kind has to change, so the hand slot
            // is replaced only in that case.
            ItemStack after = BottleConversion.convert(player.m_21120_(hand));
            if (after != player.m_21120_(hand)) {
                player.m_21008_(hand, after);
            }
        }
        return inserted > 0;
    }

    /**
     * Drains up to CAPACITY of every stored fluid from the stack in place. Each drained fluid,
     * with its tag and amount, goes to FluidConsumptionRegistry.consume. Returns the converted
     * stack, which becomes f_42590_ once nothing is left; a stack with no fluid comes back
     * unchanged.
     */
    public static ItemStack finishDrink(ItemStack stack, Level level, LivingEntity entity) {
        MultiFluidHandler handler = new MultiFluidHandler(stack, BottleFluidHandler.CAPACITY);
        if (handler.getFluids().isEmpty()) return stack;

        List<InternalFluidStack> drained = handler.drainMixed(BottleFluidHandler.CAPACITY, true);
        if (drained.isEmpty()) return stack;

        // Non-player entities, and runs with f_46443_ set, still lose the fluid but trigger no
        // consumption.
        if (!level.f_46443_ && entity instanceof ServerPlayer player) {
            for (InternalFluidStack fluid : drained) {
                FluidConsumptionRegistry.consume(player, fluid.getFluid(),
                        fluid.getTag(), fluid.getAmount());
            }
        }
        return BottleConversion.convert(stack);
    }

    /**
     * Adds one "Name - N mB" line per fluid, or "No fluids", then a total line such as "100 / C
     * mB" for 100 stored against capacity C.
     */
    public static void addTooltip(ItemStack stack, List<Component> tooltip) {
        if (!isOurBottle(stack)) return;
        MultiFluidHandler handler = new MultiFluidHandler(stack, BottleFluidHandler.CAPACITY);
        if (handler.getFluids().isEmpty()) {
            tooltip.add(Component.m_237113_("No fluids"));
        } else {
            for (InternalFluidStack fluid : handler.getFluids()) {
                tooltip.add(Component.m_237113_(
                        FluidConsumptionRegistry.getDisplayName(fluid.getFluid(), fluid.getTag())
                                + " - " + fluid.getAmount() + " mB"));
            }
        }
        tooltip.add(Component.m_237113_(
                handler.getAmountStored() + " / " + handler.getCapacity() + " mB"));
    }

    /**
     * Returns null for non-bottles and empty bottles, "Mixed Bottle" for two or more fluids, and
     * otherwise the single fluid's display name followed by " Bottle".
     */
    public static String getDisplayName(ItemStack stack) {
        if (!isOurBottle(stack)) return null;
        MultiFluidHandler handler = new MultiFluidHandler(stack, BottleFluidHandler.CAPACITY);
        if (handler.getFluids().isEmpty()) return null;
        if (handler.getFluids().size() > 1) return "Mixed Bottle";
        InternalFluidStack first = handler.getFluids().get(0);
        return FluidConsumptionRegistry.getDisplayName(first.getFluid(), first.getTag()) + " Bottle";
    }

    public static int barWidth(ItemStack stack) {
        MultiFluidHandler handler = new MultiFluidHandler(stack, BottleFluidHandler.CAPACITY);
        // Scales the fill to 0..13 using float division before rounding: half full gives
        // round(6.5) = 7, full gives 13, empty gives 0.
        return Math.round(13.0F * handler.getAmountStored() / handler.getCapacity());
    }

    public static int barColor(ItemStack stack) {
        MultiFluidHandler handler = new MultiFluidHandler(stack, BottleFluidHandler.CAPACITY);
        // The colour comes from FluidColorHelper blending every stored fluid.
        return FluidColorHelper.getMixedColor(handler.getFluids());
    }
}
