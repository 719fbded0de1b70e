/*
 * Provides an abstract item that holds several fluids at once in its stack. A new
 * MultiFluidHandler view, sized by getCapacity(), is built for each read or write. The drinking
 * override drains getConsumeAmount() from the mix and applies each drained fluid through
 * FluidConsumptionRegistry. Use on a block adds getScoopAmount() of the fluid found there. Tooltip
 * lines, bar width and bar colour are worked out again from a fresh handler on every call, so the
 * item caches nothing.
 */
package com.zallenix.kianisfluidhandler.item;

import com.zallenix.kianisfluidhandler.client.FluidColorHelper;
import com.zallenix.kianisfluidhandler.fluid.ForgeBottleCapabilityProvider;
import com.zallenix.kianisfluidhandler.fluid.InternalFluidStack;
import com.zallenix.kianisfluidhandler.fluid.MultiFluidHandler;
import com.zallenix.kianisfluidhandler.fluid.effect.FluidConsumptionRegistry;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

import org.jetbrains.annotations.Nullable;

/**
 * Any item that holds a mix of multiple fluids at once (a "fluid bottle").
 * Subclasses pick a capacity and a consume amount and call super(props).
 *
 * Capabilities: a fluid handler capability is attached to every instance.
 * Extra toggles can be overridden as needed.
 */
public abstract class FluidContainerItem extends Item {

    /** Total capacity in mB. */
    public abstract int getCapacity();

    /** Amount consumed per use, in mB. */
    public abstract int getConsumeAmount();

    /** Amount scooped from the world per click, in mB. */
    protected int getScoopAmount() { return 250; }

    /**
     * Subclasses return false to make the drinking override hand back the held stack untouched.
     */
    protected boolean canDrink() { return true; }

    /**
     * Subclasses return false to make use on a block return PASS before the world is read.
     */
    protected boolean canCollectWorldFluids() { return true; }

    /**
     * The subclass's props get m_41487_(1) applied here before reaching Item, so no subclass can
     * skip that setting.
     */
    protected FluidContainerItem(Properties props) {
        super(props.m_41487_(1));
    }

    /**
     * Each stack gets a provider sized with the same getCapacity() that the handler views below
     * use, so both agree on the limit.
     */
    @Nullable
    @Override
    public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
        return new ForgeBottleCapabilityProvider(stack, getCapacity());
    }

    // -------------------------------------------------------------------------
    // Drinking
    // -------------------------------------------------------------------------

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // The check runs before anything is drained, so a non-drinkable subclass never touches its
        // contents.
        if (!canDrink()) return InteractionResultHolder.m_19098_(player.m_21120_(hand));

        ItemStack stack = player.m_21120_(hand);
        // Draining and effects happen only where f_46443_ is false; the other side skips straight
        // to the final result.
        if (!level.f_46443_) {
            MultiFluidHandler handler = new MultiFluidHandler(stack, getCapacity());
            // One call can return several portions. For example, with two fluids mixed, both may
            // come back, and each portion is applied separately below with its own fluid, tag and
            // amount.
            List<InternalFluidStack> drained = handler.drainMixed(getConsumeAmount(), true);
            // An empty container returns early through m_19098_ and skips the m_19092_ result at
            // the end.
            if (drained.isEmpty()) return InteractionResultHolder.m_19098_(stack);
            for (InternalFluidStack f : drained) {
                // The cast to ServerPlayer relies on this block running only when f_46443_ is
                // false.
                FluidConsumptionRegistry.consume((ServerPlayer) player, f.getFluid(), f.getTag(), f.getAmount());
            }
        }
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    // -------------------------------------------------------------------------
    // Scooping fluids from the world
    // -------------------------------------------------------------------------

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        if (!canCollectWorldFluids()) return InteractionResult.PASS;
        Level level = ctx.m_43725_();
        // Client-side calls report SUCCESS without reading the world; the real insert happens on
        // the other side.
        if (level.f_46443_) return InteractionResult.SUCCESS;

        BlockPos pos = ctx.m_8083_();
        FluidState fluidState = level.m_6425_(pos);
        // A position with an empty fluid state is not handled here, so PASS lets other handling
        // proceed.
        if (fluidState.m_76178_()) return InteractionResult.PASS;

        Fluid fluid = fluidState.m_76152_();
        MultiFluidHandler handler = new MultiFluidHandler(ctx.m_43722_(), getCapacity());
        // Only the fluid type is passed, with no tag, and any positive inserted amount counts as
        // success. A full container inserts 0 and yields PASS.
        int inserted = handler.fill(fluid, getScoopAmount());
        return inserted > 0 ? InteractionResult.SUCCESS : InteractionResult.PASS;
    }

    // -------------------------------------------------------------------------
    // Tooltip / bar - MultiFluidHandler is the single source of truth.
    // -------------------------------------------------------------------------

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        MultiFluidHandler handler = new MultiFluidHandler(stack, getCapacity());
        if (handler.getFluids().isEmpty()) {
            tooltip.add(Component.m_237113_("No fluids"));
        } else {
            for (InternalFluidStack f : handler.getFluids()) {
                tooltip.add(Component.m_237113_(FluidConsumptionRegistry.getDisplayName(f.getFluid(), f.getTag()) + " - " + f.getAmount() + " mB"));
            }
        }
        // The total line is added even when no fluids are listed. For example, 250 mB stored in a
        // 1000 mB container reads "250 / 1000 mB".
        tooltip.add(Component.m_237113_(handler.getAmountStored() + " / " + handler.getCapacity() + " mB"));
    }

    /**
     * Returns true for every stack, including an empty one.
     */
    @Override
    public boolean m_142522_(ItemStack stack) { return true; }

    @Override
    public int m_142158_(ItemStack stack) {
        MultiFluidHandler handler = new MultiFluidHandler(stack, getCapacity());
        // Scales the stored share to 0..13. For example, 500 of 1000 mB gives 13 × 0.5 = 6.5,
        // which rounds to 7.
        return Math.round(13f * handler.getAmountStored() / handler.getCapacity());
    }

    @Override
    public int m_142159_(ItemStack stack) {
        MultiFluidHandler handler = new MultiFluidHandler(stack, getCapacity());
        // The colour comes from the whole fluid list, so it changes as the proportions in the mix
        // change.
        return FluidColorHelper.getMixedColor(handler.getFluids());
    }
}
