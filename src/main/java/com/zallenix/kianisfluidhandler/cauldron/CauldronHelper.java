/*
 * Handles a player's held container against a custom cauldron block entity, and crafts from items
 * dropped near it. isOurItem is a cheap pre-filter for tryInteract. tryInteract first turns a
 * vanilla-filled cauldron block into the plain one, then decides whether fluid goes into or out of
 * the cauldron and hands off to tryFillFromHeldItem or tryDrainToHeldItem. The cauldron's fluids
 * are a list of InternalFluidStack entries keyed by fluid plus tag. Fluid is added only through
 * mergeInto, which caps at remaining space. Drains shrink entries and remove them once empty. The
 * fill, drain and craft paths call sync on the cauldron after changing its container.
 */
package com.zallenix.kianisfluidhandler.cauldron;

import com.zallenix.kianisfluidhandler.KianisFluidHandler;
import com.zallenix.kianisfluidhandler.bottle.BottleBehaviour;
import com.zallenix.kianisfluidhandler.bottle.BottleConversion;
import com.zallenix.kianisfluidhandler.bowl.BowlBehaviour;
import com.zallenix.kianisfluidhandler.bowl.BowlConversion;
import com.zallenix.kianisfluidhandler.fluid.BottleFluidHandler;
import com.zallenix.kianisfluidhandler.fluid.BowlFluidHandler;
import com.zallenix.kianisfluidhandler.fluid.FluidContainer;
import com.zallenix.kianisfluidhandler.fluid.InternalFluidStack;
import com.zallenix.kianisfluidhandler.fluid.MultiFluidHandler;
import com.zallenix.kianisfluidhandler.fluid.registration.FluidRegistrationResult;
import com.zallenix.kianisfluidhandler.item.FluidContainerItem;
import com.zallenix.kianisfluidhandler.recipe.KFHRecipe;
import com.zallenix.kianisfluidhandler.recipe.KFHRecipeManager;
import com.zallenix.kianisfluidhandler.recipe.RecipeCompliantBlock;
import com.zallenix.kianisfluidhandler.util.Debug;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Central logic decoupled from the block/BE classes:
 *   - isOurItem: item pre-filter (cheap).
 *   - tryInteract: cauldron <-> held-item transfer.
 *   - tryCraft: crafting from dropped items and the cauldron's fluids.
 */
public final class CauldronHelper {

    /**
     * Fallback item capacity in determineKfhCapacity, and the capacity handed to MultiFluidHandler
     * when reading a FluidData stack. The cauldron's own limit is read through getRemainingSpace,
     * not from this constant.
     */
    public static final int CAULDRON_CAPACITY = 1000;

    /**
     * Static-only holder; nothing creates instances.
     */
    private CauldronHelper() {}

    // -------------------------------------------------------------------------
    // Item pre-filter
    // -------------------------------------------------------------------------

    /**
     * Returns true if the held item is a known fluid container.
     */
    public static boolean isOurItem(ItemStack stack) {
        if (stack.m_41619_()) return false;

        // The identity, instanceof and tag checks run first; the capability lookup at the end is
        // only reached when none of them match.
        if (stack.m_41720_() == Items.f_42590_) return true;
        if (stack.m_41720_() == Items.f_42589_) return true;
        if (stack.m_41720_() instanceof FluidContainerItem) return true;
        // A FluidData compound in the stack's tag is accepted whatever the item type, so any stack
        // already written by the KFH code qualifies.
        if (stack.m_41782_() && stack.m_41783_().m_128441_("FluidData")) return true;

        // 1. Universal Bucket / General Fluid Purpose (Standard Forge check)
        if (stack.m_41720_() instanceof BucketItem) return true;

        // 2. KFH bowls
        if (BowlBehaviour.isOurBowl(stack)) return true;

        // 3. Modern Modded Jerry Cans / Fluid Drums
        // Checks if the item has a ForgeCapability for fluids, which covers almost all modern mods.
        if (stack.getCapability(ForgeCapabilities.FLUID_HANDLER_ITEM).isPresent()) return true;

        // Passing this filter does not guarantee handling: tryInteract still passes when the stack
        // exposes no fluid item capability.
        return false;
    }

    /**
     * Returns true ONLY for items that were touched by the KFH system.
     * Vanilla buckets, Communal-Cans, etc. return false → pure-Forge path.
     */
    private static boolean usesKfhSystem(ItemStack stack) {
        if (stack.m_41619_()) return false;
        if (stack.m_41720_() instanceof FluidContainerItem) return true;
        if (BottleBehaviour.isOurBottle(stack)) return true;
        if (BowlBehaviour.isOurBowl(stack)) return true;
        // Unlike isOurItem, BucketItem stacks and capability-only items from other mods are
        // excluded here, so tryDrainToHeldItem sends them down the pure-Forge path.
        return stack.m_41782_() && stack.m_41783_().m_128441_("FluidData");
    }

    /**
     * Capacity is taken from the first source that applies: the FluidContainerItem's own value,
     * then the bottle or bowl constant, then an int Capacity inside FluidData. Only after those
     * does it fall back to 1000. Example: a plain item whose FluidData holds Capacity 250 gives
     * 250; without that key it gives 1000.
     */
    private static int determineKfhCapacity(ItemStack stack) {
        if (stack.m_41720_() instanceof FluidContainerItem fci)
            return fci.getCapacity();
        if (BottleBehaviour.isOurBottle(stack))  return BottleFluidHandler.CAPACITY;
        if (BowlBehaviour.isOurBowl(stack))      return BowlFluidHandler.CAPACITY;
        if (stack.m_41782_() && stack.m_41783_().m_128441_("FluidData")) {
            CompoundTag fd = stack.m_41783_().m_128469_("FluidData");
            if (fd.m_128441_("Capacity"))
                return fd.m_128451_("Capacity");
        }
        return CAULDRON_CAPACITY;
    }

    // -------------------------------------------------------------------------
    // Interaction — fill / drain
    // -------------------------------------------------------------------------

    public static InteractionResult tryInteract(
            BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, ItemStack stack) {

        if (!isOurItem(stack)) return InteractionResult.PASS;

        // Runs before the capability lookup below, so anything it writes to the stack is already
        // in place when the handler is obtained.
        BottleBehaviour.seedFluidFromPotion(stack);

        IFluidHandlerItem itemHandler = stack.getCapability(ForgeCapabilities.FLUID_HANDLER_ITEM).orElse(null);
        // An item can pass isOurItem through an item check yet have no handler; it is passed on
        // here unchanged.
        if (itemHandler == null) return InteractionResult.PASS;

        // When level.f_46443_ is set, SUCCESS is returned before the block entity is read, so no
        // transfer or block replacement runs on that side.
        if (level.f_46443_) return InteractionResult.SUCCESS;

        BlockEntity be = level.m_7702_(pos);
        if (!(be instanceof CauldronBlockEntity cauldron)) {
            return InteractionResult.PASS;
        }

        // ── Convert a filled vanilla cauldron into a plain cauldron ─
        // The vanilla contents are only added if the container is still empty.
        if (!state.m_60713_(Blocks.f_50256_)) {
            // Level 3 is kept when the state has no LEVEL property or reading it throws, so such a
            // state migrates as a full cauldron.
            int lvl = 3;
            try {
                if (state.m_61138_(LayeredCauldronBlock.f_153514_))
                    lvl = state.m_61143_(LayeredCauldronBlock.f_153514_);
            } catch (Throwable t) {
                Debug.log("[Cauldron] failed to read LEVEL: " + t);
            }
            Fluid toMigrate = null;
            int amount = 0;
            // Worked amounts: water and powdered snow level 2 give 666 mB and level 3 gives 1000;
            // lava is always 1000 whatever the level.
            if (state.m_60713_(Blocks.f_152476_))       { toMigrate = Fluids.f_76193_;  amount = lvl * FluidType.BUCKET_VOLUME / 3; }
            else if (state.m_60713_(Blocks.f_152477_))  { toMigrate = Fluids.f_76195_;  amount = FluidType.BUCKET_VOLUME; }
            else if (state.m_60713_(Blocks.f_152478_)) {
                // When POWDERED_SNOW is null, toMigrate stays null, and the block below is neither
                // replaced nor given fluid.
                FluidRegistrationResult ps = KianisFluidHandler.POWDERED_SNOW;
                if (ps != null) { toMigrate = ps.source.get(); amount = lvl * FluidType.BUCKET_VOLUME / 3; }
            }
            Debug.log("[Cauldron] migration check: state=" + state
                    + " block=" + ForgeRegistries.BLOCKS.getKey(state.m_60734_())
                    + " lvl=" + lvl + " toMigrate=" + (toMigrate == null ? "null" : ForgeRegistries.FLUIDS.getKey(toMigrate))
                    + " existingAmount=" + cauldron.getContainer().getAmountStored());
            // Only the three recognised filled cauldrons are replaced; any other non-plain
            // cauldron state keeps its block and its block entity.
            if (toMigrate != null) {
                FluidContainer c = cauldron.getContainer();
                // Vanilla contents are merged only into an empty container; when fluid is already
                // stored nothing is added, but the block is still replaced.
                if (c.getAmountStored() == 0) {
                    mergeInto(c, toMigrate, null, amount);
                }
                // Preserve old data, replace the block, then reapply NBT to the new BE
                CompoundTag savedNbt = cauldron.m_187482_(); // still exists before setBlock
                boolean set = level.m_7731_(pos, Blocks.f_50256_.m_49966_(), 3);
                Debug.log("[Cauldron] setBlock=" + set
                        + " newState=" + level.m_8055_(pos));
                BlockEntity newBe = level.m_7702_(pos);
                if (newBe instanceof CauldronBlockEntity newCauldron) {
                    // Loading the saved NBT carries over the migrated fluid that mergeInto just
                    // put into the old container.
                    newCauldron.m_142466_(savedNbt);        // restore fluids + inventory
                    newCauldron.sync();
                    cauldron = newCauldron;                 // use the NEW BE in this interaction
                    Debug.log("[Cauldron] BE restored, amount=" + newCauldron.getContainer().getAmountStored());
                } else {
                    // In this case the old cauldron reference is still used for the rest of the
                    // interaction.
                    Debug.log("[Cauldron] BE destroyed and NOT recreated!");
                }
            }
        }

        FluidContainer container = cauldron.getContainer();

        // ── Decide the direction: insert into or extract from the cauldron ─
        boolean itemIsBucket = stack.m_41720_() instanceof BucketItem;
        // Non-bucket items get Fluids.f_76191_, the value the fill path treats as an empty bucket,
        // so bucketHasFluid is false for them.
        Fluid bucketFluid = itemIsBucket
                ? ((BucketItem) stack.m_41720_()).getFluid()
                : Fluids.f_76191_;
        boolean bucketHasFluid = itemIsBucket && bucketFluid != Fluids.f_76191_;
        boolean bucketIsEmpty  = itemIsBucket && stack.m_41720_() == Items.f_42446_;

        boolean cauldronHasFluid  = container.getAmountStored() > 0;
        boolean cauldronHasSpace  = container.getRemainingSpace() > 0;
        // Buckets are judged by item type alone; other items are judged by scanning their
        // handler's tanks.
        boolean itemHasFluid      = bucketHasFluid || (!itemIsBucket && itemHandlerHasFluid(itemHandler));
        boolean itemHasSpace      = bucketIsEmpty  || (!itemIsBucket && itemHandlerHasSpace(itemHandler));

        boolean canExtract = cauldronHasFluid && itemHasSpace;
        boolean canInsert  = itemHasFluid    && cauldronHasSpace;
        // When player.m_6144_() is true, extraction is forced. Otherwise insertion wins, and
        // extraction happens only when insertion is impossible. Example: a half-full item against
        // a half-full cauldron has both canInsert and canExtract true, so it fills the cauldron.
        boolean extracting = player.m_6144_() || (!canInsert && canExtract);

        // ── Execute the chosen direction ────────────────────────────
        if (extracting) {
            // SUCCESS rather than PASS, so the interaction is consumed even though nothing moves.
            if (!canExtract) return InteractionResult.SUCCESS;
            return tryDrainToHeldItem(level, cauldron, player, hand, stack, itemHandler, container);
        } else {
            if (!canInsert) return InteractionResult.SUCCESS;
            return tryFillFromHeldItem(level, cauldron, player, hand, stack, itemHandler, container);
        }
    }

    /**
     * Moves the contents of a vanilla water/lava/powder snow cauldron into the fluid container
     * and replaces the block with a plain cauldron.
     * Only the level increase since the last seen level is added (1000/3 mB per level).
     */
    public static void migrateVanillaCauldron(
            Level level, BlockPos pos, BlockState state, CauldronBlockEntity cauldron) {

        // The block may already have been converted in an earlier step
        // (e.g. tryInteract). In that case there is no more LEVEL property.
        if (state.m_60713_(Blocks.f_50256_)) {
            // Resetting to 0 keeps later per-step deltas counted from an empty baseline.
            cauldron.setLastSeenLevel(0);
            return;
        }

        int currentLevel = 3; // resilient fallback
        if (state.m_61138_(LayeredCauldronBlock.f_153514_)) {
            currentLevel = state.m_61143_(LayeredCauldronBlock.f_153514_);
        }

        Fluid toMigrate = null;
        if (state.m_60713_(Blocks.f_152476_))        toMigrate = Fluids.f_76193_;
        else if (state.m_60713_(Blocks.f_152477_))   toMigrate = Fluids.f_76195_;
        else if (state.m_60713_(Blocks.f_152478_)) {
            FluidRegistrationResult ps = KianisFluidHandler.POWDERED_SNOW;
            if (ps != null) toMigrate = ps.source.get();
        }

        // Other blocks return here without replacement and without touching the last seen level.
        if (toMigrate == null) return; // not a vanilla-filled cauldron

        // Per-step level tracking: only the increase since the last seen level is added.
        int lastLevel = cauldron.getLastSeenLevel();
        // Multiplication comes before the integer division. Example: last seen 1, current 3 gives
        // 2*1000/3 = 666 mB, and 0 to 3 gives exactly 1000. A level lower than the last seen one
        // gives a negative delta, so nothing is added, but the block is still replaced below.
        int delta     = (currentLevel - lastLevel) * FluidType.BUCKET_VOLUME / 3;
        if (delta > 0) {
            mergeInto(cauldron.getContainer(), toMigrate, null, delta);
            Debug.log("[Cauldron] migrated +" + delta + " mB of " + ForgeRegistries.FLUIDS.getKey(toMigrate)
                    + " (level " + lastLevel + " → " + currentLevel + ")");
        }

        // Preserve old data, replace the block, then reapply NBT to the new BE
        CompoundTag savedNbt = cauldron.m_187482_();
        // The new entity gets the saved fluids, and its last seen level is reset to 0 because the
        // plain cauldron has no LEVEL property. If no CauldronBlockEntity appears, nothing is
        // restored.
        level.m_7731_(pos, Blocks.f_50256_.m_49966_(), 3);
        BlockEntity newBe = level.m_7702_(pos);
        if (newBe instanceof CauldronBlockEntity newCauldron) {
            newCauldron.m_142466_(savedNbt);
            newCauldron.setLastSeenLevel(0);
            newCauldron.sync();
        }
    }

    /**
     * True as soon as any tank holds fluid; a handler with zero tanks reports false.
     */
    private static boolean itemHandlerHasFluid(IFluidHandlerItem handler) {
        for (int i = 0; i < handler.getTanks(); i++)
            if (!handler.getFluidInTank(i).isEmpty()) return true;
        return false;
    }

    /**
     * True when any single tank is below its capacity, even if the other tanks are full.
     */
    private static boolean itemHandlerHasSpace(IFluidHandlerItem handler) {
        for (int i = 0; i < handler.getTanks(); i++)
            if (handler.getFluidInTank(i).getAmount() < handler.getTankCapacity(i)) return true;
        return false;
    }

    private static InteractionResult tryFillFromHeldItem(
            Level level, CauldronBlockEntity cauldron, Player player, InteractionHand hand,
            ItemStack stack, IFluidHandlerItem itemHandler, FluidContainer container) {

        // ── BUCKET PATH: Filled bucket -> Cauldron ──
        if (stack.m_41720_() instanceof BucketItem bucketItem) {
            Fluid fluid = bucketItem.getFluid();
            // Empty bucket → skip, nothing in it
            if (fluid == Fluids.f_76191_) return InteractionResult.PASS;

            // The request is capped by remaining space. Example: with 400 mB free, 400 is added,
            // and the hand is still set to a fresh Items.f_42446_ stack whatever part of the
            // bucket fit.
            int request = Math.min(FluidType.BUCKET_VOLUME, container.getRemainingSpace());
            if (request <= 0) return InteractionResult.PASS;

            mergeInto(container, fluid, null, request);
            cauldron.sync();
            player.m_21008_(hand, new ItemStack(Items.f_42446_));
            System.out.println("[Cauldron] bucket fill: " + request + " mB of " + fluid);
            return InteractionResult.SUCCESS;
        }

        // ── CONTAINER PATH (KFH API Items) ──
        if (stack.m_41782_() && stack.m_41783_().m_128441_("FluidData")) {
            MultiFluidHandler src = new MultiFluidHandler(stack, CAULDRON_CAPACITY);
            if (src.getFluids().isEmpty()) return InteractionResult.PASS;
            int space = container.getRemainingSpace();
            if (space <= 0) return InteractionResult.PASS;

            // At most the cauldron's remaining space is requested; each returned stack keeps its
            // own fluid and tag.
            List<InternalFluidStack> drained = src.drainMixed(space, true);
            if (drained.isEmpty()) return InteractionResult.PASS;

            int moved = 0;
            for (InternalFluidStack s : drained) {
                mergeInto(container, s.getFluid(), s.getTag(), s.getAmount());
                moved += s.getAmount();
            }
            cauldron.sync();
            ItemStack updated;
            // The drained stack is converted afterwards: bowls through BowlConversion with a model
            // refresh, everything else through BottleConversion. The hand is swapped only when the
            // conversion returns a different object.
            if (BowlBehaviour.isOurBowl(stack)) {
                updated = BowlConversion.convert(stack);
                BowlBehaviour.refreshModelData(updated);
            } else {
                updated = BottleConversion.convert(stack);
            }
            if (updated != stack) {
                player.m_21008_(hand, updated);
            }
            System.out.println("[Cauldron] container fill: " + moved + " mB");
            return InteractionResult.SUCCESS;
        }

        // Generic Forge Fallback (e.g., for other mods or vanilla)
        int totalMoved = 0;
        // Space is re-read for every tank, because earlier tanks may already have filled the
        // cauldron.
        int tankCount = itemHandler.getTanks();

        for (int tank = 0; tank < tankCount; tank++) {
            int space = container.getRemainingSpace();
            if (space <= 0) break;

            FluidStack current = itemHandler.getFluidInTank(tank);
            if (current.isEmpty()) continue;

            int request = Math.min(current.getAmount(), space);
            if (request <= 0) continue;

            // The request carries a copy of the tank's tag so the drain asks for exactly that
            // fluid-and-tag pair.
            FluidStack ask = new FluidStack(current.getFluid(), request);
            if (current.getTag() != null) ask.setTag(current.getTag().m_6426_());

            FluidStack drained = itemHandler.drain(ask, IFluidHandler.FluidAction.EXECUTE);
            if (!drained.isEmpty()) {
                mergeInto(container, drained.getFluid(), drained.getTag(), drained.getAmount());
                totalMoved += drained.getAmount();
            }
        }

        if (totalMoved <= 0) return InteractionResult.PASS;
        cauldron.sync();
        // After an EXECUTE drain, getContainer yields the item as the handler left it, which
        // replaces the held stack.
        player.m_21008_(hand, itemHandler.getContainer());
        System.out.println("[Cauldron] forge fill: " + totalMoved + " mB");
        return InteractionResult.SUCCESS;
    }

    private static InteractionResult tryDrainToHeldItem(
            Level level, CauldronBlockEntity cauldron, Player player, InteractionHand hand,
            ItemStack stack, IFluidHandlerItem itemHandler, FluidContainer container) {

        // ── BUCKET PATH: Cauldron -> full vanilla bucket ──
        if (stack.m_41720_() == Items.f_42446_) {
            // Bucket drain: only possible when the cauldron CONTAINS EXACTLY ONE fluid
            // of at least 1000 mB.
            List<InternalFluidStack> fluids = container.getFluids();
            // A mix cannot go into a bucket, so any container with more than one entry passes
            // unchanged.
            if (fluids.isEmpty() || fluids.size() > 1) return InteractionResult.PASS;

            InternalFluidStack first = fluids.get(0);
            if (first.getAmount() < FluidType.BUCKET_VOLUME) return InteractionResult.PASS;

            // Which bucket type fits the fluid?
            Item filled;
            // Only the fluids mapped here have a filled bucket item; any other single fluid passes
            // with the container untouched.
            if (first.getFluid() == Fluids.f_76193_)       filled = Items.f_42447_;
            else if (first.getFluid() == Fluids.f_76195_)  filled = Items.f_42448_;
            else                                           return InteractionResult.PASS;

            // The entry is shrunk in place and removed once empty, keeping the rule that no
            // zero-amount entries stay in the list.
            first.shrink(FluidType.BUCKET_VOLUME);
            if (first.isEmpty()) fluids.remove(first);

            cauldron.sync();
            // One bucket of a stack is filled; the rest stay in hand and the filled one goes to
            // the inventory, or is dropped when it has no room.
            stack.m_41774_(1);
            if (stack.m_41619_()) player.m_21008_(hand, new ItemStack(filled));
            else if (!player.m_150109_().m_36054_(new ItemStack(filled))) player.m_36176_(new ItemStack(filled), false);
            Debug.log("[Cauldron] bucket drain: 1000 mB of " + first.getFluid());
            return InteractionResult.SUCCESS;
        }

        int cauldronAmount = container.getAmountStored();
        if (cauldronAmount <= 0) return InteractionResult.PASS;

        int itemSpace;
        // KFH items measure space as capacity minus the sum of all tanks, clamped at 0. Example:
        // Capacity 500 with 200 stored gives 300. Other items sum each tank's free room: tanks
        // 400/1000 and 500/500 give 600.
        if (usesKfhSystem(stack)) {
            int cap    = determineKfhCapacity(stack);
            int stored = 0;
            for (int i = 0; i < itemHandler.getTanks(); i++)
                stored += itemHandler.getFluidInTank(i).getAmount();
            itemSpace = Math.max(0, cap - stored);
        } else {
            itemSpace = 0;
            for (int i = 0; i < itemHandler.getTanks(); i++)
                itemSpace += itemHandler.getTankCapacity(i) - itemHandler.getFluidInTank(i).getAmount();
        }
        if (itemSpace <= 0) return InteractionResult.PASS;

        // ── Pure-Forge path — works with any item exposing the fluid capability ──
        // Only a cauldron with EXACTLY ONE fluid entry can be drained this way.
        if (!usesKfhSystem(stack)) {
            if (container.getFluids().size() != 1) {
                Debug.log("[Cauldron] refused mixed drain to pure-Forge item (" + container.getFluids().size() + " entries)");
                // The interaction is consumed without moving any fluid.
                return InteractionResult.SUCCESS; // nothing is moved
            }

            InternalFluidStack only = container.getFluids().get(0);
            int toDrain = Math.min(itemSpace, only.getAmount());
            if (toDrain <= 0) return InteractionResult.SUCCESS;

            FluidStack fs = new FluidStack(only.getFluid(), toDrain);

            if (only.getTag() != null) fs.setTag(only.getTag().m_6426_());

            // The cauldron is shrunk by what the item actually accepted, not by toDrain, so a
            // partial fill leaves the rest in place.
            int filled = itemHandler.fill(fs, IFluidHandler.FluidAction.EXECUTE);
            if (filled <= 0) return InteractionResult.SUCCESS;

            only.shrink(filled);
            if (only.isEmpty()) container.getFluids().remove(only);
            cauldron.sync();
            player.m_21008_(hand, itemHandler.getContainer());
            Debug.log("[Cauldron] forge drain: " + filled + " mB of " + only.getFluid());
            return InteractionResult.SUCCESS;
        }

        // ── KFH path: drain the mix proportionally; whatever doesn't fit goes back ──
        int toDrain = Math.min(itemSpace, cauldronAmount);
        // drainProportional removes fluid from the container before the item is filled; any part
        // the item refuses is merged back afterwards.
        List<InternalFluidStack> drained = drainProportional(container, toDrain);
        if (drained.isEmpty()) return InteractionResult.PASS;

        for (InternalFluidStack s : drained) {
            FluidStack fs = new FluidStack(s.getFluid(), s.getAmount());
            if (s.getTag() != null) fs.setTag(s.getTag().m_6426_());
            int filled = itemHandler.fill(fs, IFluidHandler.FluidAction.EXECUTE);
            // Example: 300 mB offered and 200 accepted gives 100 back through mergeInto. That
            // amount joins a matching entry or is appended at the end of the list.
            if (filled < s.getAmount()) mergeInto(container, s.getFluid(), s.getTag(), s.getAmount() - filled);
        }
        cauldron.sync();
        player.m_21008_(hand, itemHandler.getContainer());
        // The logged amount is toDrain, the amount taken out before any return to the cauldron.
        Debug.log("[Cauldron] kfh drain: " + toDrain + " mB into " + stack.m_41720_());
        return InteractionResult.SUCCESS;
    }
    /**
     * Only merges whatever still FITS in (capped at capacity).
     */
    private static void mergeInto(
            FluidContainer container,
            Fluid fluid, CompoundTag tag, int amount) {
        // Zero or negative amounts are ignored, which lets callers pass raw differences without
        // checking them first.
        if (amount <= 0) return;

        int space = container.getRemainingSpace();
        if (space <= 0) return;
        // Fill only up to capacity, any surplus is not stored
        amount = Math.min(amount, space);

        // Entries are matched on fluid identity plus tagsEqual; the first match grows, otherwise a
        // new entry is appended. Example: with 300 free, merging 500 adds 300.
        for (InternalFluidStack s : container.getFluids()) {
            if (s.getFluid() == fluid && tagsEqual(s.getTag(), tag)) {
                s.grow(amount);
                return;
            }
        }
        container.getFluids().add(new InternalFluidStack(fluid, amount, tag));
    }

    private static List<InternalFluidStack> drainProportional(FluidContainer container, int amount) {
        List<InternalFluidStack> result = new ArrayList<>();
        List<InternalFluidStack> fluids = container.getFluids();
        if (fluids.isEmpty() || amount <= 0) return result;

        int total = container.getAmountStored();
        if (total <= 0) return result;

        int[] remove = new int[fluids.size()];
        // The request is capped at what is stored, so the shares below never add up to more than
        // the container holds.
        int remaining = Math.min(amount, total);

        for (int i = 0; i < fluids.size(); i++) {
            // Each entry gets its floored share of the request. Example: water 600 and lava 300
            // (total 900) with 500 requested give floor(333.3) = 333 and floor(166.7) = 166.
            int take = (int) Math.floor((double) fluids.get(i).getAmount() / total * remaining);
            remove[i] = Math.min(take, fluids.get(i).getAmount());
        }
        int removed = 0;
        for (int v : remove) removed += v;
        // Distribute the rounding remainder front to back
        int leftover = remaining - removed;
        // The leftover is handed out from the front of the list. In the example, the 1 mB missing
        // from 499 goes to water, giving 334 water and 166 lava.
        for (int i = 0; i < fluids.size() && leftover > 0; i++) {
            int canTake = Math.min(fluids.get(i).getAmount() - remove[i], leftover);
            remove[i] += canTake;
            leftover -= canTake;
        }

        for (int i = 0; i < fluids.size(); i++) {
            if (remove[i] > 0) {
                InternalFluidStack s = fluids.get(i);
                result.add(new InternalFluidStack(s.getFluid(), remove[i], s.getTag()));
            }
        }
        // Shrinking runs back to front, so removing an emptied entry does not shift the indices
        // still to be processed in remove.
        for (int i = fluids.size() - 1; i >= 0; i--) {
            if (remove[i] > 0) {
                fluids.get(i).shrink(remove[i]);
                if (fluids.get(i).isEmpty()) fluids.remove(i);
            }
        }
        return result;
    }

    private static boolean tagsEqual(CompoundTag a, CompoundTag b) {
        if (a == null && b == null) return true;
        if (a == null || b == null) return false;
        // Two null tags count as equal, a null against a non-null tag does not, and two tags
        // compare by CompoundTag.equals.
        return a.equals(b);
    }

    // -------------------------------------------------------------------------
    // Interaction — crafting
    // -------------------------------------------------------------------------

    public static void tryCraft(Level level, BlockPos pos, CauldronBlockEntity cauldron) {
        List<ItemEntity> itemEntities = level.m_45976_(ItemEntity.class,
                new AABB(pos).m_82377_(0.9, 1.5, 0.9).m_82386_(0.0, 0.5, 0.0));

        // Stacks with m_41619_() true are left out of the pool handed to the matcher.
        List<ItemStack> itemPool = new ArrayList<>();
        for (ItemEntity e : itemEntities)
            if (!e.m_32055_().m_41619_()) itemPool.add(e.m_32055_());

        // The matcher sees FluidStack copies with copied tags, so matching alone never changes the
        // container.
        List<FluidStack> fluidPool = new ArrayList<>();
        for (InternalFluidStack f : cauldron.getContainer().getFluids()) {
            FluidStack fs = new FluidStack(f.getFluid(), f.getAmount());
            if (f.getTag() != null) fs.setTag(f.getTag().m_6426_());
            fluidPool.add(fs);
        }

        KFHRecipe recipe = KFHRecipeManager.match(level, pos, itemPool, fluidPool);
        if (recipe == null) return;

        // Only recipes without heat or with warm heat are crafted here.
        if (recipe.heat != RecipeCompliantBlock.HeatRequirement.NONE
                && recipe.heat != RecipeCompliantBlock.HeatRequirement.WARM) return;

        // Outputs are produced only when both consume steps return true; items are taken before
        // fluids.
        if (!consumeItems(recipe, itemEntities)) return;
        if (!consumeFluids(recipe, cauldron)) return;

        for (KFHRecipe.Output out : recipe.outputs) {
            if (out.isFluid()) {
                // Fluid outputs go through mergeInto, so they are capped at the space left after
                // the inputs were removed.
                mergeInto(cauldron.getContainer(), out.fluid, out.nbt, out.count);
            } else if (out.isItem()) {
                ItemStack stack = new ItemStack(out.item, out.count);
                if (out.nbt != null) stack.m_41751_(out.nbt.m_6426_());
                // Item outputs are placed at the block centre, 1.1 above pos's y, each as its own
                // entity.
                ItemEntity drop = new ItemEntity(level,
                        pos.m_123341_() + 0.5, pos.m_123342_() + 1.1, pos.m_123343_() + 0.5, stack);
                drop.m_20334_(0.0, 0.05, 0.0);
                level.m_7967_(drop);
            }
        }

        cauldron.sync();
        level.m_5594_(null, pos, SoundEvents.f_11772_, SoundSource.BLOCKS, 0.6f, 1.1f);
    }

    /**
     * Each item ingredient must be met by one entity's stack holding at least ing.count; counts
     * are never combined across entities. Example: needing 3 with two stacks of 2 returns false.
     */
    private static boolean consumeItems(KFHRecipe recipe, List<ItemEntity> entities) {
        for (KFHRecipe.Ingredient ing : recipe.inputs) {
            if (!ing.isItem()) continue;
            boolean consumed = false;
            for (ItemEntity entity : entities) {
                ItemStack s = entity.m_32055_();
                if (s.m_41619_() || s.m_41613_() < ing.count) continue;
                boolean matches = (ing.item != null && s.m_41720_() == ing.item)
                        || (ing.itemTag != null && s.m_204117_(ing.itemTag));
                if (!matches) continue;
                if (ing.nbt != null) {
                    CompoundTag t = s.m_41783_();
                    // When an ingredient names NBT, the stack's tag must equal it exactly; a stack
                    // without a tag never matches.
                    if (t == null || !t.m_6426_().equals(ing.nbt)) continue;
                }
                s.m_41774_(ing.count);
                // The entity is passed to m_146870_ once its stack reaches m_41619_().
                if (s.m_41619_()) entity.m_146870_();
                consumed = true;
                break;
            }
            if (!consumed) return false;
        }
        return true;
    }

    private static boolean consumeFluids(KFHRecipe recipe, CauldronBlockEntity cauldron) {
        for (KFHRecipe.Ingredient ing : recipe.inputs) {
            if (!ing.isFluid()) continue;
            int available = 0;
            for (InternalFluidStack f : cauldron.getContainer().getFluids()) {
                boolean matches = (ing.fluid != null && f.getFluid() == ing.fluid)
                        || (ing.fluidTag != null && f.getFluid().m_205067_(ing.fluidTag));
                if (matches) available += f.getAmount();
            }
            // Every matching entry is summed first, so a shortfall returns false before this
            // ingredient shrinks anything.
            if (available < ing.count) return false;

            int remaining = ing.count;
            List<InternalFluidStack> fluids = cauldron.getContainer().getFluids();
            // Entries are drawn from the end of the list, and walking backwards keeps remove(i)
            // from shifting unvisited entries. Example: needing 500 from water 300 then tagged
            // water 400 takes 400 from the tagged entry, then 100 from the other.
            for (int i = fluids.size() - 1; i >= 0 && remaining > 0; i--) {
                InternalFluidStack f = fluids.get(i);
                // Tags are not compared here, so entries of the same fluid match whatever tag they
                // carry.
                boolean matches = (ing.fluid != null && f.getFluid() == ing.fluid)
                        || (ing.fluidTag != null && f.getFluid().m_205067_(ing.fluidTag));
                if (!matches) continue;
                int take = Math.min(f.getAmount(), remaining);
                f.shrink(take);
                remaining -= take;
                if (f.isEmpty()) fluids.remove(i);
            }
        }
        return true;
    }
    /**
     * Exposes mergeInto to other classes with the same capping and merging rules; it does not call
     * sync.
     */
    public static void mergeIntoPublic(FluidContainer container, Fluid fluid, CompoundTag tag, int amount) {
        mergeInto(container, fluid, tag, amount);
    }
}
