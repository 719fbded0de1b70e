/*
 * Tests the fill and drain commands against whatever item the player holds. They cover partial
 * fills capped by container capacity, draining from a mixed container, and the messages for bad
 * input or a non-container hand.
 */
package com.zallenix.kianisfluidhandler.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zallenix.kianisfluidhandler.GameTestBase;

import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** Job 10: /kfh-fill and /kfh-drain on the held item. */
class KFHCommandTest extends GameTestBase {

    @Test
    void fillAndDrainTheHeldBottle() {
        run("/hold minecraft:glass_bottle");
        // The first fill of 100 mB leaves 150 mB of the bottle's 250 mB free.
        assertTrue(run("/kfh-fill minecraft:water 100").contains("Filled 100 mB of minecraft:water into "));
        assertEquals("[{Amount:100,Fluid:\"minecraft:water\"}]", fluidData(held()).m_128423_("Fluids").toString());
        // the filled bottle becomes a potion item in the hand
        assertEquals(Items.f_42589_, held().m_41720_());
        // only what fits in the 250 mB bottle goes in
        assertTrue(run("/kfh-fill minecraft:lava 500").contains("Filled 150 mB of minecraft:lava into Mixed Bottle"));
        // Draining 50 mB takes it from the water listed first, leaving 50 water beside 150 lava.
        assertTrue(run("/kfh-drain 50").contains("Drained 50 mB of minecraft:water"));
        assertEquals("[{Amount:50,Fluid:\"minecraft:water\"},{Amount:150,Fluid:\"minecraft:lava\"}]",
                fluidData(held()).m_128423_("Fluids").toString());
    }

    @Test
    void failuresAreReportedAndLeaveTheHandAlone() {
        // Every command in this block fails, so the bottle must end up with no fluid at all.
        run("/hold minecraft:glass_bottle");
        assertTrue(run("/kfh-fill effects_test:no_such_fluid 10").contains("[failure] Unknown fluid: effects_test:no_such_fluid"));
        assertTrue(run("/kfh-drain 10").contains("[failure] Nothing to drain"));
        // An amount of zero is rejected by the integer argument's minimum of 1 before the command
        // runs.
        assertTrue(run("/kfh-fill minecraft:water 0").contains("[error] Integer must not be less than 1, found 0"));
        assertTrue(run("/kfh-drain 0").contains("[error] Integer must not be less than 1, found 0"));
        // A failed command may leave no tag or an empty Fluids list, and both count as untouched.
        assertTrue(held().m_41783_() == null || fluidData(held()).m_128437_("Fluids", 10).isEmpty());

        run("/hold minecraft:stone");
        assertTrue(run("/kfh-fill minecraft:water 10").contains("[failure] Held item is not a Forge fluid container"));
        assertTrue(run("/kfh-drain 10").contains("[failure] Held item is not a Forge fluid container"));
        // The stone must still be stone after both failed commands.
        assertEquals("minecraft:stone", ForgeRegistries.ITEMS.getKey(held().m_41720_()).toString());

        run("/hold minecraft:air");
        assertTrue(run("/kfh-fill minecraft:water 10").contains("[failure] Hold an item to fill"));
        assertTrue(run("/kfh-drain 10").contains("[failure] Hold an item to drain"));
    }
}
