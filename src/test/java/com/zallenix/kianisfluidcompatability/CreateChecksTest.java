/*
 * Calls Create's static VanillaFluidTargets and PotionFluidHandler checks directly, with the fluid
 * handler mod loaded. Each test first sets up state through console commands on the shared game,
 * then asserts on block states or on the held stack.
 */
package com.zallenix.kianisfluidcompatability;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.content.fluids.pipes.VanillaFluidTargets;
import com.simibubi.create.content.fluids.potion.PotionFluidHandler;
import com.zallenix.kianisfluidhandler.GameTestBase;

import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** Job 17 and the Create part of job 6: Create's own checks as the fluid handler's mixins narrow them. */
class CreateChecksTest extends GameTestBase {

    @Test
    void createPipesLeaveTheCauldronsAlone() {
        // These are three of the four blocks that KFHBlockEntities.CAULDRON is built for; each
        // must answer false.
        assertFalse(VanillaFluidTargets.canProvideFluidWithoutCapability(Blocks.f_50256_.m_49966_()));
        assertFalse(VanillaFluidTargets.canProvideFluidWithoutCapability(Blocks.f_152476_.m_49966_()));
        assertFalse(VanillaFluidTargets.canProvideFluidWithoutCapability(Blocks.f_152477_.m_49966_()));
        // other blocks keep Create's own answer
        assertTrue(VanillaFluidTargets.canProvideFluidWithoutCapability(Blocks.f_152478_.m_49966_()));
        assertFalse(VanillaFluidTargets.canProvideFluidWithoutCapability(Blocks.STONE.m_49966_()));
    }

    @Test
    void createsPotionCheckRejectsAPotionItemCarryingOtherFluids() {
        run("/hold minecraft:potion 1 {Potion:\"minecraft:swiftness\"}");
        run("/tick 1");
        assertTrue(fluidData(held()).m_128441_("Fluids"), "seeded");
        // Checked first so the later false result cannot be explained by a seeded potion failing
        // in general.
        assertTrue(PotionFluidHandler.isPotionItem(held()));

        run("/hold minecraft:glass_bottle");
        run("/kfh-fill minecraft:water 100");
        // Two different fluids of 100 mB each change the bottle's item type, as the next assertion
        // shows. Create's check must still reject it, because its FluidData holds two fluids.
        run("/kfh-fill minecraft:lava 100");
        assertTrue(held().m_41720_() == net.minecraft.world.item.Items.f_42589_, "a potion item");
        assertFalse(PotionFluidHandler.isPotionItem(held()));
    }

    @Test
    void onlyASinglePotionFluidNamingARegisteredPotionStaysAPotion() {
        // no FluidData: Create's own answer
        run("/hold minecraft:potion 1 {Potion:\"minecraft:swiftness\"}");
        assertTrue(PotionFluidHandler.isPotionItem(held()));
        // One 250 mB entry in a 250 mB capacity is a full, single-fluid bottle, so the
        // unregistered potion id is the only reason the check fails.
        run("/hold minecraft:potion 1 {FluidData:{Capacity:250,Fluids:[{Amount:250,Fluid:\"kianisfluidhandler:potion_source\","
                + "Tag:{Potion:\"test:create_no_such_potion\"}}]}}");
        assertFalse(PotionFluidHandler.isPotionItem(held()));
        // a registered potion's fluid, but not alone
        run("/hold minecraft:potion 1 {FluidData:{Capacity:250,Fluids:[{Amount:125,Fluid:\"kianisfluidhandler:potion_source\","
                + "Tag:{Potion:\"minecraft:swiftness\"}},{Amount:125,Fluid:\"minecraft:water\"}]}}");
        assertFalse(PotionFluidHandler.isPotionItem(held()));
    }
}
