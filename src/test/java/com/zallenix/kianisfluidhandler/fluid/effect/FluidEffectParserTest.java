/*
 * Tests the effect parser and the data loader on bad input, plus the minimums and caps of
 * individual effects. The parser drops entries it cannot resolve but throws on structurally
 * missing fields. The loader reports and skips whole bad files while keeping good ones in order.
 * Tests that replace the loader's static FLUIDS map restore it in finally, and fire tests tick the
 * player until the fire is out.
 */
package com.zallenix.kianisfluidhandler.fluid.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zallenix.kianisfluidhandler.GameTestBase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

import org.junit.jupiter.api.Test;

/** The rules under job 11: the effect parser's and the loader's error paths, and the effects' minimums and caps. */
class FluidEffectParserTest extends GameTestBase {

    static JsonArray array(String json) {
        return JsonParser.parseString(json).getAsJsonArray();
    }

    @Test
    void parserDropsUnknownEntriesAndFailsOnMissingFields() {
        List<JsonObject> handed = new ArrayList<>();
        // Records the JSON handed to the factory so the test can check what the factory receives.
        FluidEffectRegistry.register("effects_test_echo", json -> {
            handed.add(json);
            return new ClearEffectsEffect();
        });
        List<FluidEffect> effects = FluidEffectParser.parseEffects(array("""
                [{"type": "potion", "effect": "effects_test:no_such_effect", "duration_per_bucket": 100},
                 {"type": "effects_test_unregistered"},
                 {"type": "potion", "effect": "minecraft:speed", "duration_per_bucket": 1000},
                 {"type": "effects_test_echo", "power": 3}]"""));
        // The unknown potion effect and the unregistered type are dropped, leaving speed and the
        // echo effect.
        assertEquals(2, effects.size());
        // the factory gets the whole object, type included
        assertEquals("effects_test_echo", handed.get(0).get("type").getAsString());
        assertEquals(3, handed.get(0).get("power").getAsInt());
        // no amplifier means 0
        effects.get(0).apply(player, 250);
        MobEffectInstance speed = player.getActiveEffects().iterator().next();
        assertEquals(0, speed.m_19564_());
        // The speed duration of 1000 ticks per bucket at 250 mB gives 250 ticks.
        assertEquals(250, speed.m_19557_());

        // Each of these fails: a heal entry with no amount, an entry with no type, and a null
        // array.
        assertThrows(RuntimeException.class, () -> FluidEffectParser.parseEffects(array("[{\"type\": \"heal\"}]")));
        assertThrows(RuntimeException.class, () -> FluidEffectParser.parseEffects(array("[{\"amount_per_bucket\": 1}]")));
        assertThrows(RuntimeException.class, () -> FluidEffectParser.parseEffects(null));
    }

    @Test
    void loaderSkipsBadFilesAndReadsOptionalFields() {
        Map<ResourceLocation, JsonElement> files = new LinkedHashMap<>();
        files.put(new ResourceLocation("test", "no_effects"), JsonParser.parseString("{\"fluid\": \"minecraft:lava\"}"));
        files.put(new ResourceLocation("test", "not_an_object"), JsonParser.parseString("[1]"));
        files.put(new ResourceLocation("test", "unknown_fluid"),
                JsonParser.parseString("{\"fluid\": \"effects_test:no_such_fluid\", \"effects\": []}"));
        files.put(new ResourceLocation("test", "plain"),
                JsonParser.parseString("{\"fluid\": \"minecraft:lava\", \"color\": \"FF8800\", \"effects\": [{\"type\": \"clear_effects\"}]}"));
        files.put(new ResourceLocation("test", "typed"), JsonParser.parseString(
                "{\"fluid\": \"minecraft:lava\", \"type\": \"effects_test_kind\", \"match\": {\"n\": 1}, \"effects\": []}"));
        Map<Fluid, List<FluidDefinition>> saved = FluidConsumptionDataLoader.FLUIDS;
        try {
            // The resource manager and profiler arguments are passed as null, since only the file
            // map is read here.
            String err = FluidEffectDataTest.stderrOf(() -> new FluidConsumptionDataLoader().apply(files, null, null));
            // Files with no effects array or that are not objects are reported. The unknown fluid
            // file adds nothing, so only lava ends up as a key.
            assertTrue(err.contains("Failed loading test:no_effects") && err.contains("Failed loading test:not_an_object"), err);
            assertEquals(List.of(Fluids.f_76195_), List.copyOf(FluidConsumptionDataLoader.FLUIDS.keySet()));
            List<FluidDefinition> lava = FluidConsumptionDataLoader.FLUIDS.get(Fluids.f_76195_);
            assertEquals(2, lava.size());
            FluidDefinition plain = lava.get(0);
            // The hex string "FF8800" is read as 0xFF8800. With no name given, the display name
            // falls back to "lava".
            assertEquals(0xFF8800, plain.getColor());
            assertEquals("lava", plain.getDisplayName());
            assertEquals("", plain.getType());
            assertTrue(plain.getMatchTag().m_128456_());
            assertEquals(1, plain.getEffects().size());
            FluidDefinition typed = lava.get(1);
            // An omitted colour defaults to 0xFFFFFF. The integer match value is read back as the
            // string "1".
            assertEquals(0xFFFFFF, typed.getColor());
            assertEquals("effects_test_kind", typed.getType());
            assertEquals("1", typed.getMatchTag().m_128461_("n"));
        } finally {
            FluidConsumptionDataLoader.FLUIDS = saved;
        }
    }

    @Test
    void fireLastsAtLeastOneSecond() {
        try {
            // 8 s per bucket at 10 mB is 0.08 s, which is raised to one second, or 20 ticks.
            new FireEffect(8).apply(player, 10);
            assertEquals(20, player.getRemainingFireTicks());
        } finally {
            while (player.getRemainingFireTicks() > 0) player.tick();
        }
    }

    @Test
    void saturationNeverRisesAboveTheFoodLevel() {
        player.m_36324_().setFoodLevel(5);
        // At 250 mB the saturation gain is 1, but the result is capped at the food level of 5.
        new SaturationEffect(4).apply(player, 250);
        assertEquals(5f, player.m_36324_().m_38722_(), 1e-4);
    }
}
