/*
 * Drives bowls through GameTestBase's commands. /hold puts a stack in the hand, /tick lets a held
 * soup receive its fluid data, and /use eats it. /kfh-fill and /kfh-drain go through the bowl's
 * fluid capability. Results are read back from the held stack's FluidData and tag, and from
 * /inspect output.
 */
package com.zallenix.kianisfluidhandler.bowl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zallenix.kianisfluidhandler.GameTestBase;

import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** Jobs 7 and 8 for bowls: soups get their fluid, are eaten with its effects, and bowls fill and drain. */
class BowlJobsTest extends GameTestBase {

    /**
     * Twenty ticks give the stew a full 250 mB portion and model data 1. Eating leaves
     * Items.f_42399_, and 250 mB of a soup worth 12 food per bucket adds 3, taking food from 10 to
     * 13.
     */
    @Test
    void job7_job8_aSoupGetsItsFluidAndIsEatenWithItsEffects() {
        player.m_36324_().setFoodLevel(10);
        run("/hold minecraft:mushroom_stew");
        run("/tick 20");
        assertEquals("{Capacity:250,Fluids:[{Amount:250,Fluid:\"kianisfluidhandler:mushroom_soup_source\"}]}", fluidData(held()).toString());
        assertEquals(1, held().m_41783_().m_128451_("CustomModelData"));
        assertTrue(run("/inspect").contains("use: EAT for 32 ticks"));
        run("/use");
        assertEquals(Items.f_42399_, held().m_41720_());
        // auto-resolved soup: 12 food and 8 saturation per bucket
        assertEquals(13, player.m_36324_().m_38702_());
        assertEquals(7f, player.m_36324_().m_38722_(), 0.001f);
    }

    /**
     * The effect id is copied from the item's Effects list into the fluid's tag, and back onto the
     * item as SuspiciousStew.
     */
    @Test
    void job8_aSuspiciousStewKeepsItsEffectInTheFluid() {
        run("/hold minecraft:suspicious_stew 1 {Effects:[{EffectId:\"minecraft:night_vision\",EffectDuration:100}]}");
        run("/tick 20");
        assertEquals("{SuspiciousStew:\"minecraft:night_vision\"}",
                fluidData(held()).m_128437_("Fluids", 10).m_128728_(0).m_128469_("Tag").toString());
        assertEquals("minecraft:night_vision", held().m_41783_().m_128461_("SuspiciousStew"));
    }

    /**
     * Filling 250 mB turns the bowl into Items.f_42699_ with model data 2. Draining 100 leaves
     * 150, less than a full portion, so the item reverts while the bar still shows.
     */
    @Test
    void job8_bowlsFillAndDrainThroughTheCapability() {
        run("/hold minecraft:bowl");
        run("/kfh-fill kianisfluidhandler:rabbit_stew_source 250");
        assertEquals(Items.f_42699_, held().m_41720_());
        assertEquals(2, held().m_41783_().m_128451_("CustomModelData"));
        assertTrue(run("/inspect").contains("name: Rabbit Stew\n"));
        run("/kfh-drain 100");
        assertEquals(Items.f_42399_, held().m_41720_()); // below a full portion: the plain bowl
        assertTrue(run("/inspect").contains("bar: visible, width 8"));
    }
}
