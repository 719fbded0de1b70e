package com.zallenix.kianisfluidhandler.client.jei;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zallenix.kianisfluidhandler.GameTestBase;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Job 13: the "KFH Crafting" category as /jei shows it. Data: the example pack's cauldron soup and stone-pot magma
 * recipes, and the test pack's jei_* declarations (dirt oven: campfire below by id; magma-block pot: holds no fluid;
 * campfire: helper tag with no blocks; soul-campfire tower: helpers above, below and next to it).
 */
class KFHJeiTest extends GameTestBase {

    /** Each recipe entry of /jei (the text under one "recipe N of M" line). */
    private static List<String> entries() {
        String[] parts = (run("/jei") + "\n").split("(?<=\n)  recipe \\d+ of \\d+\n");
        return Arrays.asList(parts).subList(1, parts.length);
    }

    /** The entries hosted by the named block whose first input slot holds the given ingredient. */
    private static List<String> entries(String host, String firstInput) {
        return entries().stream()
                .filter(e -> e.contains("tooltip host: Craft in: " + host + "\n") && e.contains("slot INPUT 101,6: " + firstInput))
                .toList();
    }

    private static String only(String host, String firstInput) {
        List<String> found = entries(host, firstInput);
        assertEquals(1, found.size(), host + " / " + firstInput + ": " + found);
        return found.get(0);
    }

    private static void assertHas(String entry, String... lines) {
        for (String line : lines) assertTrue(entry.contains(line), "missing «" + line + "» in\n" + entry);
    }

    @Test
    void categoryShowsUnheatedAndHeatedRecipesWithHostsAndHelpers() {
        assertTrue(run("/jei").contains("category kianisfluidhandler:kfh_crafting \"KFH Crafting\" 220x150"));
        String soup = entries("Cauldron", "2 minecraft:brown_mushroom").get(0);
        assertHas(soup, "host frame at 7,7 holds slot CATALYST 8,8: 1 minecraft:cauldron",
                "slot INPUT 101,26: minecraft:water 250 mB",
                "slot OUTPUT 169,6: kianisfluidhandler:mushroom_soup_source 250 mB",
                "draw text \"No heat required\"");

        String magma = only("Stone", "1 minecraft:stone");
        assertHas(magma, "slot INPUT 101,26: minecraft:lava 250 mB", "slot OUTPUT 169,6: 1 minecraft:magma_block",
                "helper 1 frame at 7,25 holds slot CATALYST 8,26: 1 minecraft:campfire | 1 minecraft:soul_campfire | 1 minecraft:magma_block",
                "draw text \"+2\" at 13,34", "draw text \"Requires heat\"",
                "tooltip helper 1: Place any of these blocks below:\n    tooltip helper 1:   • Campfire");
        // the stone pot cannot output the soup's fluid
        assertTrue(entries("Stone", "2 minecraft:brown_mushroom").isEmpty());
    }

    @Test
    void onlyDeclarationsThatCanHoldTheRecipeAndResolveEveryHelperGetAnEntry() {
        // heated by a helper named by id: one entry, the single-block tooltip
        String oven = only("Dirt", "1 minecraft:stone");
        assertHas(oven, "helper 1 frame at 7,25 holds slot CATALYST 8,26: 1 minecraft:campfire",
                "tooltip helper 1: Place this block below:\n    tooltip helper 1:   • Campfire");
        assertTrue(!oven.contains("draw text \"+"), "no badge for one block");
        // the oven outputs no fluid: no soup; the magma-block pot holds no fluid: no magma (nor anything else);
        // the campfire's helper tag has no blocks: skipped; the cauldron has no heat: no magma
        assertTrue(entries("Dirt", "2 minecraft:brown_mushroom").isEmpty());
        assertTrue(entries().stream().noneMatch(e -> e.contains("Craft in: Magma Block\n")));
        assertTrue(entries().stream().noneMatch(e -> e.contains("Craft in: Campfire\n")));
        assertTrue(entries("Cauldron", "1 minecraft:stone").isEmpty());
    }

    @Test
    void helpersAboveBelowAndNextToTheHostAreLaidOutAroundIt() {
        // two above (campfire, stone), one below (magma block), one adjacent (dirt): the host moves down two slots
        String tower = only("Soul Campfire", "1 minecraft:stone");
        assertHas(tower, "host frame at 7,43 holds slot CATALYST 8,44: 1 minecraft:soul_campfire",
                "helper 1 frame at 7,25 holds slot CATALYST 8,26: 1 minecraft:campfire",
                "tooltip helper 1: Place this block above:",
                "helper 2 frame at 7,61 holds slot CATALYST 8,62: 1 minecraft:magma_block",
                "tooltip helper 2: Place this block below:",
                "helper 3 frame at 7,7 holds slot CATALYST 8,8: 1 minecraft:stone",
                "helper 4 frame at 25,43 holds slot CATALYST 26,44: 1 minecraft:dirt",
                "tooltip helper 4: Place this block next to:",
                // the cluster's box: 5,5 to 45,81
                "draw fill 5,5 to 45,6 #FF808080", "draw fill 5,80 to 45,81 #FF808080");
        // a WARM recipe on a block with no warm tier takes its heated helpers
        String warm = only("Soul Campfire", "2 minecraft:gunpowder");
        assertHas(warm, "helper 3 frame at 7,7 holds slot CATALYST 8,8: 1 minecraft:stone", "draw text \"Requires warmth\"");
        // no heat needed: no helpers
        String soup = only("Soul Campfire", "2 minecraft:brown_mushroom");
        assertHas(soup, "host frame at 7,7 holds slot CATALYST 8,8: 1 minecraft:soul_campfire");
        assertTrue(!soup.contains("helper 1"), soup);
    }
}
