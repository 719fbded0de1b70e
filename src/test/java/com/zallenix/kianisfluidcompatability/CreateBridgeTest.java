package com.zallenix.kianisfluidcompatability;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.Create;
import com.simibubi.create.content.processing.basin.BasinBlockEntity;
import com.zallenix.kianisfluidcompatability.recipe.KFHMixingAdapter;
import com.zallenix.kianisfluidhandler.GameTestBase;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeType;

import org.junit.jupiter.api.Test;

/**
 * Job 18: KFH recipes as Create mixing recipes, found by a mechanical mixer over a basin and by the game's recipe
 * lookups for create:mixing. Data: the example soup recipe and the test pack's create_warm (WARM, 2 gunpowder, dirt,
 * 100 mB water) and create_fluid_tag recipes.
 */
class CreateBridgeTest extends GameTestBase {

    /** A basin at a fresh spot with a mechanical mixer two blocks above it; the items are dropped in and taken in. */
    private static BlockPos basin(String... items) {
        BlockPos pos = freshPos();
        run("/setblock " + at(pos) + " create:basin");
        run("/setblock " + at(mixer(pos)) + " create:mechanical_mixer");
        for (String item : items) drop(pos, item);
        return pos;
    }

    private static BlockPos mixer(BlockPos basin) {
        return basin.m_7494_().m_7494_();
    }

    private static void drop(BlockPos basin, String item) {
        run("/drop " + (basin.m_123341_() + 0.5) + " 0.5 " + (basin.m_123343_() + 0.5) + " " + item);
        run("/tick 1");
    }

    private static void pourWater(BlockPos basin) {
        run("/hold minecraft:water_bucket");
        run("/useon " + at(basin));
    }

    @Test
    void mixerOverABasinHoldingTheInputsFindsTheSynthesizedRecipe() {
        BlockPos basin = basin("minecraft:brown_mushroom 2");
        pourWater(basin);
        run("/reload");
        String mixer = run("/inspect " + at(mixer(basin)));
        // the adapter rebuilds at the first lookup after a reload and says how many it made
        assertTrue(mixer.contains("[KFC] synthesized "), mixer);
        assertTrue(mixer.contains("  kfc:synth_example_mushroom_soup (create:mixing)\n"
                + "    items: [minecraft:brown_mushroom, minecraft:brown_mushroom]\n"
                + "    fluids: [250 mB minecraft:water]\n"
                + "    results: [] [250 mB kianisfluidhandler:mushroom_soup_source]\n"
                + "    duration: 60 ticks, heat: NONE\n"), mixer);
    }

    @Test
    void aBasinMissingAnInputMatchesNothingAndWarmMapsToHeated() {
        BlockPos basin = basin("minecraft:gunpowder 2");
        pourWater(basin);
        assertFalse(run("/inspect " + at(mixer(basin))).contains("synth_test_create_warm"));
        drop(basin, "minecraft:dirt 1");
        String mixer = run("/inspect " + at(mixer(basin)));
        assertTrue(mixer.contains("  kfc:synth_test_create_warm (create:mixing)\n"
                + "    items: [minecraft:gunpowder, minecraft:gunpowder, minecraft:dirt]\n"
                + "    fluids: [100 mB minecraft:water]\n"
                + "    results: [3 minecraft:redstone] [100 mB kianisfluidhandler:mushroom_soup_source]\n"
                + "    duration: 40 ticks, heat: HEATED\n"), mixer);
        // the mixer picks it as its work once it ticks
        run("/tick 1");
        assertTrue(run("/inspect " + at(mixer(basin))).contains("working on: kfc:synth_test_create_warm"));
    }

    @Test
    void aRecipeWithAFluidTagInputIsNotSynthesized() {
        var ids = KFHMixingAdapter.getAll().stream().map(r -> r.getId().toString()).toList();
        assertTrue(ids.contains("kfc:synth_test_create_warm"), ids.toString());
        assertFalse(ids.contains("kfc:synth_test_create_fluid_tag"), ids.toString());
    }

    @Test
    void recipeLookupsForCreateMixingOnABasinInventoryFindTheSyntheticRecipe() {
        // the basin's /inspect asks RecipeManager.getRecipeFor(create:mixing, its SmartInventory, level)
        assertTrue(run("/inspect " + at(basin("minecraft:brown_mushroom 2")))
                .contains("create:mixing lookup for its items: kfc:synth_example_mushroom_soup"));
        BlockPos half = basin("minecraft:brown_mushroom 1");
        assertTrue(run("/inspect " + at(half)).contains("create:mixing lookup for its items: none"));
        // lookups of other recipe types are left alone
        BasinBlockEntity full = (BasinBlockEntity) level.m_7702_(basin("minecraft:brown_mushroom 2"));
        RecipeType<?> other = RecipeType.simple(new ResourceLocation("test", "create_other"));
        assertEquals(java.util.Optional.empty(), level.getRecipeManager().m_44015_((RecipeType) other, full.getInputInventory(), level));
        // the plural lookup appends only the synthetic recipes the basin's items match
        BasinBlockEntity halfBasin = (BasinBlockEntity) level.m_7702_(half);
        assertTrue(level.getRecipeManager().m_44056_(Create.MIXING.get(), halfBasin.getInputInventory(), level).isEmpty());
        assertEquals("[kfc:synth_example_mushroom_soup]", level.getRecipeManager()
                .m_44056_(Create.MIXING.get(), full.getInputInventory(), level).stream().map(r -> r.getId().toString()).toList().toString());
    }
}
