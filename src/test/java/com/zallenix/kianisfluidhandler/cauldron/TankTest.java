/*
 * Tests the debug fluid tank block by driving commands against it and then reading back its saved
 * FluidData compound or the held item's fluid data. Each test places a fresh tank, sets the held
 * item and sneaking state with commands, and uses the block with /useon. The second test relies on
 * the exact order of its steps, since each use changes the tank contents that the next step
 * measures.
 */
package com.zallenix.kianisfluidhandler.cauldron;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zallenix.kianisfluidhandler.GameTestBase;
import com.zallenix.kianisfluidhandler.block.DebugFluidTankBlockEntity;
import com.zallenix.kianisfluidhandler.registry.KFHBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler.FluidAction;

import org.junit.jupiter.api.Test;

/** Job 14: the debug fluid tank, a 4000 mB multi-fluid block. */
class TankTest extends GameTestBase {

    /**
     * Uses a fresh position each time, so one test's fluid never leaks into another test's tank.
     */
    private static BlockPos tank() {
        BlockPos pos = freshPos();
        run("/setblock " + at(pos) + " kianisfluidhandler:debug_fluid_tank");
        return pos;
    }

    private CompoundTag saved(BlockPos pos) {
        // Reads only the FluidData compound, so assertions compare capacity and the ordered fluid
        // list and nothing else.
        return level.m_7702_(pos).m_187482_().m_128469_("FluidData");
    }

    @Test
    void job14_bucketFillsPlainItemReportsBottleDrains() {
        BlockPos pos = tank();
        run("/hold minecraft:water_bucket");
        // The bucket goes in first and is handed back empty, leaving 1000 mB of water in the 4000
        // mB tank.
        assertTrue(run("/useon " + at(pos)).contains("holding 1 minecraft:bucket"));
        assertEquals("{Capacity:4000,Fluids:[{Amount:1000,Fluid:\"minecraft:water\"}]}", saved(pos).toString());

        run("/hold minecraft:sugar");
        // Sugar is not a fluid container, so using it on the tank only reports the contents in
        // chat, per fluid and then as a total.
        assertTrue(run("/useon " + at(pos)).contains("[chat] block.minecraft.water - 1000 mB\n[chat] 1000 / 4000 mB"));

        run("/hold minecraft:glass_bottle");
        run("/useon " + at(pos));
        // The bottle takes its full 250 mB, leaving 1000 - 250 = 750 mB in the tank.
        assertEquals("{Capacity:250,Fluids:[{Amount:250,Fluid:\"minecraft:water\"}]}", fluidData(held()).toString());
        assertEquals("{Capacity:4000,Fluids:[{Amount:750,Fluid:\"minecraft:water\"}]}", saved(pos).toString());
    }

    @Test
    void tankDirectionCapacityProportionsAndSave() {
        BlockPos pos = tank();
        run("/hold minecraft:sugar");
        // An empty tank reports on the action bar rather than in chat.
        assertTrue(run("/useon " + at(pos)).contains("[actionbar] Empty"));

        // four buckets fill it; a fifth finds no room and stays full
        for (String bucket : new String[]{"water", "water", "lava", "lava", "lava"}) {
            // Sneaking is set before every use, so each bucket only pours. Four 1000 mB buckets
            // reach the 4000 mB cap, and the fifth lava bucket is handed back unused.
            run("/hold minecraft:" + bucket + "_bucket");
            run("/sneak true");
            run("/useon " + at(pos));
        }
        assertEquals("1 minecraft:lava_bucket", held().toString());
        assertEquals("{Capacity:4000,Fluids:[{Amount:2000,Fluid:\"minecraft:water\"},{Amount:2000,Fluid:\"minecraft:lava\"}]}",
                saved(pos).toString());

        // sneaking only pours in, so an empty bottle takes nothing
        ((DebugFluidTankBlockEntity) level.m_7702_(pos)).drain(new FluidStack(Fluids.f_76195_, 1000), FluidAction.EXECUTE);
        run("/hold minecraft:glass_bottle");
        run("/useon " + at(pos));
        assertTrue(held().toString().startsWith("1 minecraft:glass_bottle"));
        assertEquals(3000, ((DebugFluidTankBlockEntity) level.m_7702_(pos)).getContainer().getAmountStored());

        // a mix is drawn in proportion: floors 166 + 83, the 1 mB left over going to the first fluid
        run("/sneak false");
        // Not sneaking, the bottle draws 250 mB from 3000. Water gets 250*2000/3000 = 166.67,
        // floored to 166, and lava gets 83.33, floored to 83. The 250 - 249 = 1 mB remainder goes
        // to water, making 167.
        run("/useon " + at(pos));
        assertEquals("{Capacity:250,Fluids:[{Amount:167,Fluid:\"minecraft:water\"},{Amount:83,Fluid:\"minecraft:lava\"}]}",
                fluidData(held()).toString());

        // a bucket refuses shares of the mix, so it takes a whole bucket of the first fluid
        run("/hold minecraft:bucket");
        run("/useon " + at(pos));
        assertEquals("1 minecraft:water_bucket", held().toString());
        // Water drops 1833 - 1000 = 833 while lava stays at 1000 - 83 = 917.
        assertEquals("{Capacity:4000,Fluids:[{Amount:833,Fluid:\"minecraft:water\"},{Amount:917,Fluid:\"minecraft:lava\"}]}",
                saved(pos).toString());

        // A new tank loaded from the saved tag must write the same tag back, so save and load
        // round-trip exactly.
        DebugFluidTankBlockEntity loaded = new DebugFluidTankBlockEntity(pos, KFHBlocks.DEBUG_FLUID_TANK.get().m_49966_());
        loaded.m_142466_(level.m_7702_(pos).m_187482_());
        assertEquals(level.m_7702_(pos).m_187482_(), loaded.m_187482_());
    }
}
