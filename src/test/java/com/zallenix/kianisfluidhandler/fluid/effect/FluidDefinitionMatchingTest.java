/*
 * Tests how a fluid stack picks its definition from the per-fluid lists in the loader's static
 * FLUIDS map. A definition's match tag is compared key by key with the stack tag, and its type
 * string must equal the requested type. Consumption runs the first definition that passes both
 * checks. Each definition's only effect sets the player's health to a distinct number, so the
 * resulting health shows which one ran. The test that swaps the static map restores it in a
 * finally block so later tests still see the loaded data.
 */
package com.zallenix.kianisfluidhandler.fluid.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zallenix.kianisfluidhandler.GameTestBase;

import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

import org.junit.jupiter.api.Test;

/** The rules under jobs 7, 11 and 12: which definition a fluid stack gets, by its tag and its type. */
class FluidDefinitionMatchingTest extends GameTestBase {

    /**
     * Builds a marker effect that ignores the amount and sets a fixed health, making the chosen
     * definition readable from the player's health.
     */
    static FluidEffect setsHealth(float health) {
        return new FluidEffect() {
            @Override
            public void apply(ServerPlayer target, int amount) {
                target.setHealth(health);
            }
        };
    }

    static FluidDefinition definition(String type, CompoundTag match, float health) {
        return new FluidDefinition(0, type, match, type, List.of(setsHealth(health)));
    }

    @Test
    void matchTagKeysMustAllBePresentAndEqual() {
        CompoundTag match = FluidEffectDataTest.match("a");
        FluidDefinition tagged = definition("", match, 0);
        CompoundTag stack = FluidEffectDataTest.match("a");
        stack.m_128359_("extra", "ignored");
        // Extra keys in the stack tag are allowed. Only the match tag's keys must be present with
        // equal values.
        assertTrue(tagged.matches(stack));
        assertFalse(tagged.matches(FluidEffectDataTest.match("b")));
        assertFalse(tagged.matches(new CompoundTag()));
        assertFalse(tagged.matches(null));
        CompoundTag intValue = new CompoundTag();
        intValue.m_128365_("effects_test", IntTag.valueOf(1));
        // The string "1" does not match the integer tag 1, so values must agree in tag kind as
        // well as text.
        assertFalse(definition("", FluidEffectDataTest.match("1"), 0).matches(intValue));
        // no match tag: any stack, even one without a tag
        assertTrue(definition("", new CompoundTag(), 0).matches(null));
        assertTrue(definition("", null, 0).matches(stack));
        // types match exactly; null means unmarked
        assertTrue(definition("", null, 0).matchesType(null));
        assertFalse(definition("effects_test_kind", null, 0).matchesType(""));
        assertFalse(definition("", null, 0).matchesType("effects_test_kind"));
    }

    @Test
    void consumeRunsTheFirstDefinitionMatchingTagAndType() {
        Map<Fluid, List<FluidDefinition>> saved = FluidConsumptionDataLoader.FLUIDS;
        // There are four lava definitions in list order: a typed one, an "a"-tagged one, an
        // unconditional one, and a second "a"-tagged one that can never win because the earlier
        // one always matches first.
        FluidConsumptionDataLoader.FLUIDS = Map.of(Fluids.f_76195_, List.of(
                definition("effects_test_kind", null, 3),
                definition("", FluidEffectDataTest.match("a"), 5),
                definition("", null, 9),
                definition("", FluidEffectDataTest.match("a"), 1)));
        try {
            // An untagged, untyped stack skips the typed entry and the "a"-tagged entry and
            // reaches the unconditional one, giving health 9.
            FluidConsumptionRegistry.consume(player, Fluids.f_76195_, null, 250);
            assertEquals(9f, player.getHealth());
            // With tag "a" the first untyped match is the second entry, giving 5, so the later "a"
            // entry giving 1 never runs.
            FluidConsumptionRegistry.consume(player, Fluids.f_76195_, FluidEffectDataTest.match("a"), 250);
            assertEquals(5f, player.getHealth());
            FluidConsumptionRegistry.consume(player, Fluids.f_76195_, null, 250, "effects_test_kind");
            assertEquals(3f, player.getHealth());
            // a type with no definition runs nothing (the auto definition is unmarked)
            player.setHealth(12);
            FluidConsumptionRegistry.consume(player, Fluids.f_76195_, null, 250, "effects_test_other");
            assertEquals(12f, player.getHealth());
            assertFalse(FluidConsumptionRegistry.hasDefinition(Fluids.f_76195_, null, "effects_test_other"));
        } finally {
            // Restores the real map even if an assertion fails.
            FluidConsumptionDataLoader.FLUIDS = saved;
        }
    }
}
