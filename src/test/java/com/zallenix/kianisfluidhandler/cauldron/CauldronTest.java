/*
 * Tests the block entity that takes over vanilla cauldrons. A tick or a click migrates vanilla
 * levels into its multi-fluid tank at 1000/3 mB per level. Any item with a fluid capability can
 * then fill and drain it, and its contents save, load and reach the client. contents() reads the
 * tank through either level, so comparing the server view with the GAME.client view checks the
 * sync. Each cauldron is set at a fresh position, and tickToWorkTick is run before reading
 * migrated results.
 */
package com.zallenix.kianisfluidhandler.cauldron;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zallenix.kianisfluidhandler.GameTestBase;
import com.zallenix.kianisfluidhandler.fluid.InternalFluidStack;
import com.zallenix.kianisfluidhandler.fluid.effect.FluidConsumptionRegistry;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler.FluidAction;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** Jobs 2 and 4: the cauldron tank (fill, drain, migration, save, sync) and its renderer. */
class CauldronTest extends GameTestBase {

    /** A cauldron's contents as "fluid amount" entries, on the server or on the client view. */
    static String contents(Level level, BlockPos pos) {
        // Casts without checking, so a block with no CauldronBlockEntity fails here. Entries keep
        // the tank's storage order and print only the name without its namespace, as in "water
        // 666".
        List<InternalFluidStack> fluids = ((CauldronBlockEntity) level.m_7702_(pos)).getContainer().getFluids();
        return fluids.stream().map(f -> ForgeRegistries.FLUIDS.getKey(f.getFluid()).m_135815_() + " " + f.getAmount())
                .collect(Collectors.joining(", "));
    }

    static String contents(BlockPos pos) {
        return contents(GAME.level, pos);
    }

    /**
     * Places the block with /setblock at a new position, so tests never share a cauldron.
     */
    static BlockPos cauldron(String block) {
        BlockPos pos = freshPos();
        run("/setblock " + at(pos) + " " + block);
        return pos;
    }

    private CauldronBlockEntity be(BlockPos pos) {
        return (CauldronBlockEntity) level.m_7702_(pos);
    }

    @Test
    void job2_vanillaCauldronBecomesTankThatBucketsAndBottlesFillAndDrain() {
        // Two of three levels migrate as 2 * 1000 / 3 = 666 with integer division.
        BlockPos pos = cauldron("minecraft:water_cauldron[level=2]");
        tickToWorkTick();
        assertEquals(Blocks.f_50256_, level.m_8055_(pos).m_60734_());
        assertEquals("water 666", contents(pos));

        run("/hold minecraft:lava_bucket");
        // Of the bucket's 1000 mB only 334 fits beside the 666 water, yet the bucket is still
        // emptied.
        assertTrue(run("/useon " + at(pos)).contains("SUCCESS (block), holding 1 minecraft:bucket"));
        assertEquals("water 666, lava 334", contents(pos));

        // sneaking draws 250 mB in proportion: floors 166 + 83, the 1 mB left over goes to the first fluid
        run("/sneak true");
        run("/hold minecraft:glass_bottle");
        run("/useon " + at(pos));
        // The unrounded shares are 250 * 666 / 1000 = 166.5 and 250 * 334 / 1000 = 83.5.
        assertEquals("{Capacity:250,Fluids:[{Amount:167,Fluid:\"minecraft:water\"},{Amount:83,Fluid:\"minecraft:lava\"}]}",
                fluidData(held()).toString());
        // Leaves 666 - 167 = 499 water and 334 - 83 = 251 lava.
        assertEquals("water 499, lava 251", contents(pos));
        assertEquals(contents(pos), contents(GAME.client, pos), "sent to the client");
    }

    /**
     * Mixed contents draw one translucent surface, whose height follows the fill fraction, whose
     * colour blends by amount and whose sprite comes from the fluid with the largest share.
     */
    @Test
    void job4_rendererDrawsFillHeightBlendedColourAndDominantSprite() {
        BlockPos pos = cauldron("minecraft:cauldron");
        be(pos).fill(new FluidStack(Fluids.f_76193_, 500), FluidAction.EXECUTE);
        be(pos).fill(new FluidStack(Fluids.f_76195_, 250), FluidAction.EXECUTE);

        int water = FluidConsumptionRegistry.getColor(Fluids.f_76193_, null);
        int lava = FluidConsumptionRegistry.getColor(Fluids.f_76195_, null);
        // Averages each of the colours' three low bytes, weighted 500 and 250 out of 750; the top
        // byte is left out, and alpha is checked separately as 1.00.
        int blend = 0;
        for (int shift = 0; shift <= 16; shift += 8)
            blend |= (((water >> shift & 0xFF) * 500 + (lava >> shift & 0xFF) * 250) / 750) << shift;
        // 750 of 1000 mB: 0.25 + 0.75 * (15/16 - 4/16)
        assertTrue(run("/inspect " + at(pos)).contains(String.format(
                "Rendered: 6 quads (translucent), top at y=0.76563, colour #%06X alpha 1.00, sprite minecraft:block/water_still", blend)));

        // Water and lava now hold 500 each.
        be(pos).fill(new FluidStack(Fluids.f_76195_, 250), FluidAction.EXECUTE);
        assertTrue(run("/inspect " + at(pos)).contains("sprite minecraft:block/water_still"), "a tie keeps the first fluid");
        // 499 water against 500 lava makes lava the dominant fluid.
        be(pos).drain(new FluidStack(Fluids.f_76193_, 1), FluidAction.EXECUTE);
        assertTrue(run("/inspect " + at(pos)).contains("sprite minecraft:block/lava_still"));
        be(pos).drain(new FluidStack(Fluids.f_76193_, 499), FluidAction.EXECUTE);
        be(pos).drain(new FluidStack(Fluids.f_76195_, 500), FluidAction.EXECUTE);
        // With the tank empty, nothing is drawn.
        assertTrue(run("/inspect " + at(pos)).contains("Rendered: nothing"));
    }

    @Test
    void tickMigrationAddsOnlyTheLevelRiseSinceLastSeen() {
        BlockPos pos = cauldron("minecraft:water_cauldron[level=3]");
        be(pos).setLastSeenLevel(1);
        tickToWorkTick();
        assertEquals("water 666", contents(pos), "(3 - 1) * 1000 / 3");

        pos = cauldron("minecraft:water_cauldron[level=1]");
        // The last seen level is above the current one, so nothing is added, but the block still
        // converts and the tank stays empty.
        be(pos).setLastSeenLevel(3);
        tickToWorkTick();
        assertEquals(Blocks.f_50256_, level.m_8055_(pos).m_60734_(), "a falling level still converts");
        assertEquals("", contents(pos));

        pos = cauldron("minecraft:lava_cauldron");
        be(pos).fill(new FluidStack(Fluids.f_76193_, 400), FluidAction.EXECUTE);
        tickToWorkTick();
        assertEquals("water 400, lava 600", contents(pos), "no level property counts as full, capped at the space left");

        pos = cauldron("minecraft:powder_snow_cauldron[level=1]");
        tickToWorkTick();
        // One level gives 1000 / 3 = 333 of the powder snow fluid.
        assertEquals("powdered_snow_source 333", contents(pos));
    }

    @Test
    void clickMigratesVanillaContentsBeforeTheTransfer() {
        // a click converts an untouched water cauldron at 1000/3 mB a level, as the tick does, then the bottle draws
        BlockPos pos = cauldron("minecraft:water_cauldron[level=2]");
        // On click, two levels migrate to 666 before the bottle takes 250, leaving 416.
        run("/hold minecraft:glass_bottle");
        run("/useon " + at(pos));
        assertEquals(Blocks.f_50256_, level.m_8055_(pos).m_60734_());
        assertEquals("water 416", contents(pos));
        assertEquals(250, fluidData(held()).m_128437_("Fluids", 10).m_128728_(0).m_128451_("Amount"));

        // a cauldron that already holds fluid keeps it and gains nothing from the vanilla level
        pos = cauldron("minecraft:lava_cauldron");
        // Filling first makes the tank non-empty, so the click does not migrate, and the water
        // bucket then tops 100 up to the 1000 cap.
        be(pos).fill(new FluidStack(Fluids.f_76193_, 100), FluidAction.EXECUTE);
        run("/hold minecraft:water_bucket");
        run("/useon " + at(pos));
        assertEquals("water 1000", contents(pos));
    }

    @Test
    void emptyBucketTakesOnlyAFullBucketOfOneBucketableFluid() {
        BlockPos pos = cauldron("minecraft:cauldron");
        be(pos).fill(new FluidStack(Fluids.f_76193_, 999), FluidAction.EXECUTE);
        // Holding three buckets checks that only one is split off the stack and filled.
        run("/hold minecraft:bucket 3");
        // (a mix in a 1000 mB cauldron never holds 1000 mB of one fluid, so this refuses a mix as well)
        assertTrue(run("/useon " + at(pos)).contains(": PASS"), "under 1000 mB");
        assertEquals("water 999", contents(pos));

        // One more mB makes exactly 1000.
        be(pos).fill(new FluidStack(Fluids.f_76193_, 1), FluidAction.EXECUTE);
        // one bucket of the stack is filled and goes to the inventory
        assertTrue(run("/useon " + at(pos)).contains("SUCCESS (block), holding 2 minecraft:bucket"));
        assertEquals("1 minecraft:water_bucket", player.m_150109_().m_8020_(1).toString());
        assertEquals("", contents(pos));


        // A full tank of one fluid is still refused when no bucket item exists for that fluid.
        be(pos).fill(new FluidStack(ForgeRegistries.FLUIDS.getValue(new ResourceLocation("kianisfluidhandler:mushroom_soup_source")), 1000),
                FluidAction.EXECUTE);
        run("/hold minecraft:bucket");
        assertTrue(run("/useon " + at(pos)).contains(": PASS"), "no bucket holds soup");
        assertEquals("mushroom_soup_source 1000", contents(pos));
    }

    @Test
    void debugBottleEmptiesItsMixAndDrawsItBack() {
        // The bottle's 900 mB fits in full in the empty 1000 mB cauldron.
        BlockPos pos = cauldron("minecraft:cauldron");
        run("/hold kianisfluidhandler:debug_bottle 1 {FluidData:{Capacity:1000,Fluids:["
                + "{Amount:600,Fluid:\"minecraft:water\"},{Amount:300,Fluid:\"minecraft:lava\"}]}}");
        run("/useon " + at(pos));
        assertEquals("lava 300, water 600", contents(pos), "poured in reverse order of storage");
        assertTrue(fluidData(held()).m_128437_("Fluids", 10).isEmpty());

        // an empty one draws the whole mix back (a fresh stack: the poured one's Forge handler still holds its
        // old contents, as read when the capability was made; reported to the lead)
        run("/hold kianisfluidhandler:debug_bottle");
        // The empty bottle's 1000 capacity takes back all 900 mB, in the cauldron's order: lava,
        // then water.
        run("/useon " + at(pos));
        assertEquals("", contents(pos));
        assertEquals("{Capacity:1000,Fluids:[{Amount:300,Fluid:\"minecraft:lava\"},{Amount:600,Fluid:\"minecraft:water\"}]}",
                fluidData(held()).toString());
    }

    /** Another mod's can: one 500 mB tank behind Forge's item fluid capability, with no KFH data. */
    static class Can extends Item implements IFluidHandlerItem {
        /**
         * The tank state lives on the Item object itself, and initCapabilities hands out that same
         * object for any stack of it.
         */
        private final ItemStack stack = new ItemStack(this);
        private FluidStack held = FluidStack.EMPTY;

        Can() { super(new Item.Properties()); }
        @Override public ICapabilityProvider initCapabilities(ItemStack s, CompoundTag nbt) {
            return new ICapabilityProvider() {
                @Override public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
                    // Only the item fluid capability is offered; any other gets an empty optional.
                    return cap == ForgeCapabilities.FLUID_HANDLER_ITEM ? LazyOptional.of(() -> Can.this).cast() : LazyOptional.empty();
                }
            };
        }
        @Override public ItemStack getContainer() { return stack; }
        @Override public int getTanks() { return 1; }
        @Override public FluidStack getFluidInTank(int tank) { return held; }
        @Override public int getTankCapacity(int tank) { return 500; }
        @Override public boolean isFluidValid(int tank, FluidStack fs) { return true; }
        /**
         * Refuses a different fluid while holding one, and otherwise accepts up to the room left;
         * holding 300 and offered 800, it takes 200. An executed fill keeps no tag.
         */
        @Override public int fill(FluidStack fs, FluidAction action) {
            if (!held.isEmpty() && held.getFluid() != fs.getFluid()) return 0;
            int n = Math.min(500 - held.getAmount(), fs.getAmount());
            if (action.execute()) held = new FluidStack(fs.getFluid(), held.getAmount() + n);
            return n;
        }
        @Override public FluidStack drain(FluidStack fs, FluidAction action) {
            // Matches on fluid only and ignores tags.
            return fs.getFluid() == held.getFluid() ? drain(fs.getAmount(), action) : FluidStack.EMPTY;
        }
        /**
         * When nothing is held, n is 0 and the returned stack has zero amount; draining everything
         * resets held to FluidStack.EMPTY.
         */
        @Override public FluidStack drain(int max, FluidAction action) {
            int n = Math.min(max, held.getAmount());
            FluidStack out = new FluidStack(held.getFluid(), n);
            if (action.execute()) held = n == held.getAmount() ? FluidStack.EMPTY : new FluidStack(held.getFluid(), held.getAmount() - n);
            return out;
        }
    }

    @Test
    void anyForgeFluidContainerFillsAndDrainsOneFluid() {
        BlockPos pos = cauldron("minecraft:cauldron");
        // With 800 mB of water, the can takes its 500 cap and leaves 300, and a second click pours
        // all 500 back.
        be(pos).fill(new FluidStack(Fluids.f_76193_, 800), FluidAction.EXECUTE);
        Can can = new Can();
        // Holds the can's own stack, so the capability lookup returns this Can and can.held can be
        // read directly.
        player.m_21008_(InteractionHand.MAIN_HAND, can.stack);
        run("/useon " + at(pos));
        assertEquals(500, can.held.getAmount());
        assertEquals("water 300", contents(pos));

        // it pours into the cauldron, but refuses a mix it could not hold
        run("/useon " + at(pos));
        assertEquals("water 800", contents(pos));
        // With two fluids in the cauldron, the can is not filled and stays empty.
        be(pos).fill(new FluidStack(Fluids.f_76195_, 100), FluidAction.EXECUTE);
        run("/useon " + at(pos));
        assertTrue(can.held.isEmpty());
        assertEquals("water 800, lava 100", contents(pos));
    }

    @Test
    void contentsWithTheirTagsSurviveDrainSaveAndLoad() throws Exception {
        BlockPos pos = cauldron("minecraft:cauldron");
        var potion = ForgeRegistries.FLUIDS.getValue(new ResourceLocation("kianisfluidhandler:potion_source"));
        // The two potion fills differ by tag, so they are kept as separate entries rather than
        // merged.
        be(pos).fill(new FluidStack(potion, 250, TagParser.m_129359_("{Potion:\"minecraft:swiftness\"}")), FluidAction.EXECUTE);
        be(pos).fill(new FluidStack(potion, 100, TagParser.m_129359_("{Potion:\"minecraft:healing\"}")), FluidAction.EXECUTE);
        be(pos).fill(new FluidStack(Fluids.f_76193_, 300), FluidAction.EXECUTE);
        // a drain asking for one variant gets that variant
        FluidStack healing = be(pos).drain(new FluidStack(potion, 100, TagParser.m_129359_("{Potion:\"minecraft:healing\"}")),
                FluidAction.EXECUTE);
        assertEquals("minecraft:healing", healing.getTag().m_128461_("Potion"));
        assertEquals("potion_source 250, water 300", contents(pos));

        be(pos).markMigrated();
        CompoundTag saved = be(pos).m_187482_();
        // A detached block entity loads the saved tag and must save an equal one, so the round
        // trip neither loses nor adds data.
        CauldronBlockEntity loaded = new CauldronBlockEntity(pos, Blocks.f_50256_.m_49966_());
        loaded.m_142466_(saved);
        assertEquals(saved, loaded.m_187482_());
        assertTrue(loaded.isMigrated());
        // Tank indices follow storage order: 0 is the swiftness potion and 1 is the water.
        assertEquals("minecraft:swiftness", loaded.getFluidInTank(0).getTag().m_128461_("Potion"));
        assertEquals(300, loaded.getFluidInTank(1).getAmount());
        assertEquals(contents(pos), contents(GAME.client, pos), "sent to the client");
    }
}
