/*
 * Drives the shared game at the console the way a player would: holding, using and filling items.
 * It then checks each item's FluidData, tooltip, durability-style bar, tint, effects and item
 * type. The player is shared across tests and resetPlayer does not reset position, so tests that
 * move the player restore it in a finally block.
 */
package com.zallenix.kianisfluidhandler.bottle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zallenix.kianisfluidhandler.GameTestBase;
import com.zallenix.kianisfluidhandler.KianisFluidHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler.FluidAction;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;

import org.junit.jupiter.api.Test;

/** Jobs 5, 6, 7, 9, 15 and 16 as a player meets them at the console. */
class BottleJobsTest extends GameTestBase {

    /** Stands the player 3 blocks south of a water source at a fresh spot, looking at it; see standBack. */
    private BlockPos standBeforeWater() {
        // Each call takes a new x column, so this water source stays clear of blocks that other
        // tests place.
        BlockPos pos = freshPos();
        run("/setblock " + at(pos) + " minecraft:water");
        // At y 0 and the block's centre x, the player stands 3 blocks back along z from the
        // source's centre: z - 2.5 against z + 0.5.
        player.setPos(pos.m_123341_() + 0.5, 0, pos.m_123343_() - 2.5);
        // Aims at the centre of the water block so the following /use or /useon targets it.
        run("/lookat " + (pos.m_123341_() + 0.5) + " 0.5 " + (pos.m_123343_() + 0.5));
        return pos;
    }

    private void standBack() {
        player.setPos(0.5, 0, 0.5);
        // Faces along +z from the origin, undoing the view set by standBeforeWater.
        player.lookAt(player.m_20299_(1f).m_82549_(new Vec3(0, 0, 1)));
    }

    @Test
    void job5_glassBottleScoopsTheWaterSourceItLooksAt() {
        try {
            standBeforeWater();
            run("/hold minecraft:glass_bottle");
            run("/use");
            assertEquals(Items.f_42589_, held().m_41720_());
            assertEquals("minecraft:water", held().m_41783_().m_128461_("Potion"));
            // A full 250 mB of water in a 250 mB bottle, with the Potion tag agreeing with the
            // fluid.
            assertEquals("{Capacity:250,Fluids:[{Amount:250,Fluid:\"minecraft:water\"}]}", fluidData(held()).toString());
        } finally {
            standBack();
        }
    }

    @Test
    void job5_aStackOfFilledGlassBottlesIsSplitToOne() {
        ItemStack five = new ItemStack(Items.f_42590_, 5);
        // All five bottles share one FluidData holding 100 mB of water.
        five.m_41784_().m_128365_("FluidData", fluidDataOf("minecraft:water", 100));
        player.m_150109_().m_6836_(0, five);
        run("/tick 20");
        assertEquals(1, held().m_41613_());
        // Type 10 reads Fluids as a list of compound tags; entry 0 is the only fluid, and its 100
        // mB must survive the split.
        assertEquals(100, fluidData(held()).m_128437_("Fluids", 10).m_128728_(0).m_128451_("Amount"));
        // The other four bottles may land in any slot from 1 upward and may be split across
        // stacks, so the counts of untagged bottles are summed.
        int plain = 0;
        for (int i = 1; i < player.m_150109_().m_6643_(); i++) {
            ItemStack s = player.m_150109_().m_8020_(i);
            if (s.m_41720_() == Items.f_42590_ && !s.m_41782_()) plain += s.m_41613_();
        }
        assertEquals(4, plain);
    }

    @Test
    void job6_job7_potionsAreSeededThenDrunkWithTheirEffects() {
        run("/hold minecraft:potion 1 {Potion:\"minecraft:harming\"}");
        run("/tick");
        // One tick turns the Potion tag into FluidData: the whole 250 mB becomes the handler's
        // potion fluid, with the potion id as its tag.
        assertEquals("{Capacity:250,Fluids:[{Amount:250,Fluid:\"kianisfluidhandler:potion_source\",Tag:{Potion:\"minecraft:harming\"}}]}",
                fluidData(held()).toString());
        assertTrue(run("/use").contains("used for 32 ticks, holding 1 minecraft:glass_bottle"));
        // 24 per 1000 mB, drunk at 250 mB, gives 6 damage, so 20 health falls to 14.
        assertEquals(14f, player.getHealth(), 0.001f); // 24 damage per bucket, 250 mB
        run("/hold minecraft:potion 1 {Potion:\"minecraft:healing\"}");
        run("/tick");
        run("/use");
        // 16 per 1000 mB at 250 mB heals 4, taking the 14 left by the harming drink up to 18.
        // Health is not reset between drinks within one test.
        assertEquals(18f, player.getHealth(), 0.001f); // 16 healing per bucket
        assertEquals(Items.f_42590_, held().m_41720_());
    }

    @Test
    void job9_aMixedBottleShowsItsFluidsToThePlayer() {
        run("/hold minecraft:glass_bottle");
        run("/kfh-fill minecraft:water 100");
        // Two 100 mB fills leave a mixed bottle at 200 of 250 mB.
        run("/kfh-fill minecraft:lava 100");
        String shown = run("/inspect");
        assertTrue(shown.contains("name: Mixed Bottle\n"), shown);
        assertTrue(shown.contains("count: 1 (max stack size 1)"), shown);
        assertTrue(shown.contains("tooltip: Spring Water - 100 mB\n  tooltip: Lava - 100 mB\n  tooltip: 200 / 250 mB\n"), shown);
        // Spring Water #3F76E4 and lava's auto white, half each
        assertTrue(shown.contains("bar: visible, width 10, colour #009FBAF1"), shown);
        // Each channel is the average of the two colours, rounded down: (0x3F + 0xFF) / 2 = 0x9F,
        // (0x76 + 0xFF) / 2 = 0xBA, (0xE4 + 0xFF) / 2 = 0xF1. The tint uses alpha FF, while the
        // bar expects alpha 00.
        assertTrue(shown.contains("tint: layer 0 #FF9FBAF1, layer 1 #FFFFFFFF"), shown);
        assertTrue(shown.contains("use: DRINK for 32 ticks"), shown);
    }

    @Test
    void job15_debugBottleScoopsAndDrinks() {
        try {
            BlockPos water = standBeforeWater();
            run("/hold kianisfluidhandler:debug_bottle");
            // Scooping moves 250 mB from the source into the 1000 mB debug bottle.
            run("/useon " + at(water));
            String shown = run("/inspect");
            assertTrue(shown.contains("tooltip: Spring Water - 250 mB\n  tooltip: 250 / 1000 mB"), shown);
            assertTrue(shown.contains("bar: visible, width 3, colour #003F76E4"), shown); // 13 * 250 / 1000
            assertTrue(shown.matches("(?s).*tint: layer 0 #..3F76E4.*"), shown); // RGB only: unlike the bottle tint, alpha is not forced here
            run("/use");
            // Drinking empties the fluid, but the debug bottle stays in hand, now showing 0 /
            // 1000.
            assertTrue(run("/inspect").contains("0 / 1000 mB"));
            // 2400 ticks of speed per 1000 mB, at 250 mB drunk, gives 600 ticks.
            assertEquals(600, player.getActiveEffects().iterator().next().m_19557_()); // speed 2400 per bucket
            run("/kfh-fill minecraft:water 1000");
            // At 1000 of 1000 mB the same 13 * amount / capacity rule gives the full 13.
            assertEquals(13, held().m_41720_().m_142158_(held()));
        } finally {
            standBack();
        }
    }

    @Test
    void job16_aBucketOfPowderedSnowFluidBecomesAPowderSnowBucket() {
        run("/hold minecraft:bucket");
        // 999 mB is refused, so the bucket must stay the same empty item.
        assertTrue(run("/kfh-fill kianisfluidhandler:powdered_snow_source 999").contains("[failure]"));
        assertEquals(Items.f_42446_, held().m_41720_());
        run("/kfh-fill kianisfluidhandler:powdered_snow_source 1000");
        assertEquals(Items.f_151055_, held().m_41720_());
        run("/hold minecraft:bucket 2"); // a stack can become only one bucket
        run("/kfh-fill kianisfluidhandler:powdered_snow_source 1000");
        assertEquals(Items.f_42446_, held().m_41720_());
        run("/hold minecraft:water_bucket"); // a filled bucket keeps its fluid
        assertTrue(run("/kfh-fill kianisfluidhandler:powdered_snow_source 1000").contains("[failure]"));
        assertEquals(Items.f_42447_, held().m_41720_());
        // a simulated fill agrees with the real one
        IFluidHandlerItem bucket = new ItemStack(Items.f_42446_).getCapability(ForgeCapabilities.FLUID_HANDLER_ITEM).orElse(null);
        // A fresh empty bucket's handler accepts 0 of the 999 mB in simulation too.
        assertEquals(0, bucket.fill(new FluidStack(KianisFluidHandler.POWDERED_SNOW.source.get(), 999), FluidAction.SIMULATE));
    }

    static CompoundTag fluidDataOf(String fluid, int amount) {
        try {
            // Always writes a capacity of 250 with a single entry. A parse failure is turned into
            // an AssertionError, so callers need no checked exception.
            return TagParser.m_129359_("{Capacity:250,Fluids:[{Amount:" + amount + ",Fluid:\"" + fluid + "\"}]}");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
