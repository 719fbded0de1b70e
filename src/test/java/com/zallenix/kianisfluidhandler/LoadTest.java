/*
 * Checks, after the shared game has started once, that both mods registered their fluids, fluid
 * types, items, blocks, block entity types and network channel. It also checks that their three
 * data loaders filled and that every mixin applied. A second test covers two console behaviours:
 * /hold giving a single item, and the error text for an unknown command.
 */
package com.zallenix.kianisfluidhandler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zallenix.kianisfluidhandler.fluid.registration.ZallenixFluidType;
import com.zallenix.kianisfluidhandler.fluid.effect.FluidConsumptionDataLoader;
import com.zallenix.kianisfluidhandler.item.DebugFluidBottleItem;
import com.zallenix.kianisfluidhandler.network.KFHNetwork;
import com.zallenix.kianisfluidhandler.recipe.KFHRecipeDataLoader;
import com.zallenix.kianisfluidhandler.recipe.RecipeCompliantBlockDataLoader;
import com.zallenix.kianisfluidhandler.registry.KFHBlockEntities;
import com.zallenix.kianisfluidhandler.registry.KFHBlocks;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

import standin.MixinAgent;

/** Job 1: both mods load with their registrations, setup and data. */
class LoadTest extends GameTestBase {

    @Test
    void modsLoadTheirRegistriesSetupAndData() {
        // Six base names times two suffixes give twelve fluid ids. Each must be registered and
        // appear on its own line in the startup log that GameTestBase captured.
        for (String name : new String[]{"potion", "powdered_snow", "mushroom_soup", "rabbit_stew", "beetroot_soup", "suspicious_stew"}) {
            for (String suffix : new String[]{"_source", "_flowing"}) {
                ResourceLocation id = new ResourceLocation(KianisFluidHandler.MODID, name + suffix);
                assertNotNull(ForgeRegistries.FLUIDS.getValue(id), id.toString());
                // common setup prints every fluid id
                assertTrue(STARTUP_LOG.contains(id + "\n"), id + " printed");
            }
            // Each fluid type is registered under the bare name, without a suffix, and must be a
            // ZallenixFluidType.
            assertInstanceOf(ZallenixFluidType.class, ForgeRegistries.FLUID_TYPES.getValue(new ResourceLocation(KianisFluidHandler.MODID, name)));
        }
        // A vanilla fluid in the same listing shows the printout is not limited to the mod's own
        // fluids.
        assertTrue(STARTUP_LOG.contains("minecraft:water\n"));
        assertInstanceOf(DebugFluidBottleItem.class, ModItems.DEBUG_BOTTLE.get());
        // Compares by equals, so the registry must hand back the same block that the
        // RegistryObject holds.
        assertEquals(KFHBlocks.DEBUG_FLUID_TANK.get(), ForgeRegistries.BLOCKS.getValue(new ResourceLocation(KianisFluidHandler.MODID, "debug_fluid_tank")));
        // A non-null key shows the type was actually registered, not just built by the supplier
        // behind get().
        assertNotNull(ForgeRegistries.BLOCK_ENTITY_TYPES.getKey(KFHBlockEntities.CAULDRON.get()));
        assertNotNull(ForgeRegistries.BLOCK_ENTITY_TYPES.getKey(KFHBlockEntities.DEBUG_FLUID_TANK.get()));
        assertNotNull(KFHNetwork.CHANNEL);
        // the three data loaders ran
        assertFalse(FluidConsumptionDataLoader.FLUIDS.isEmpty());
        assertFalse(KFHRecipeDataLoader.RECIPES.isEmpty());
        assertFalse(RecipeCompliantBlockDataLoader.BLOCKS.isEmpty());
        assertTrue(STARTUP_LOG.contains("[KFC] Zallenix's Fluid Compatibility active"));
        // The failure list is put into the message, so a failing run names the mixins that did not
        // apply.
        assertTrue(MixinAgent.failures().isEmpty(), MixinAgent.failures().toString());
    }

    @Test
    void consoleClampsStacksAndReportsUnknownCommands() {
        run("/hold minecraft:glass_bottle 16");
        // Sixteen are requested, but only one item is expected in hand.
        assertEquals(1, held().m_41613_());
        // An unknown command comes back as text in the result rather than as an exception, so
        // tests can assert on it.
        assertTrue(run("/nothing").contains("[error] Unknown or incomplete command"));
    }
}
