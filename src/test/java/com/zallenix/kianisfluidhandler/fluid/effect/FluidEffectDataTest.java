/*
 * Tests effect definitions loaded from data files: drinking a tagged water bottle, reporting a
 * malformed file while loading the rest, and building a registered custom effect type from its
 * JSON. holdWater and match build the held potion and matching tag that other tests in this
 * package reuse. stderrOf captures standard error so tests can check load failure messages.
 * Effects scale with the amount drunk relative to a 1000 mB bucket.
 */
package com.zallenix.kianisfluidhandler.fluid.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zallenix.kianisfluidhandler.GameTestBase;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.material.Fluids;

import org.junit.jupiter.api.Test;

/** Job 11: fluid effect data (test pack files effects_*.json) loaded on reload and applied on drinking. */
class FluidEffectDataTest extends GameTestBase {

    static String holdWater(String matchValue, int amount) {
        // The Tag value decides which test-pack definition the stack matches.
        return "/hold minecraft:potion 1 {FluidData:{Capacity:250,Fluids:[{Amount:" + amount
                + ",Fluid:\"minecraft:water\",Tag:{effects_test:\"" + matchValue + "\"}}]},Potion:\"minecraft:water\"}";
    }

    static CompoundTag match(String value) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("effects_test", value);
        return tag;
    }

    /** What the code prints to standard error while it runs. */
    static String stderrOf(Runnable action) {
        PrintStream original = System.err;
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        // The PrintStream autoflushes so everything written during the action is in the buffer
        // before it is read.
        System.setErr(new PrintStream(err, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            // Standard error is put back even if the action throws, so other tests keep their
            // output.
            System.setErr(original);
        }
        return err.toString(StandardCharsets.UTF_8);
    }

    @Test
    void drinkingAppliesTheDataEffectsScaledByAmount() {
        // 100 mB is one tenth of a bucket, so every per-bucket value below is scaled by 0.1.
        run(holdWater("all", 100));
        String seen = run("/inspect");
        assertTrue(seen.contains("name: Effect Test Water Bottle"), seen);
        assertTrue(seen.contains("tint: layer 0 #FF12AB34"), seen);
        player.setHealth(10);
        player.m_36324_().setFoodLevel(10);
        // Slowness is added first so the clear_effects entry has something to remove. Afterwards
        // speed must be the only effect left.
        player.m_7292_(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 1000, 0));
        try {
            run("/use");
            // 100 mB: clear_effects, heal 16 → 1.6, damage 4 → 0.4, fire 8 s → 1 s, speed 2400 → 240 ticks at
            // amplifier 1, food 8 → 1, saturation 4 → 0.4
            assertEquals(11.2f, player.getHealth(), 1e-4);
            assertEquals(20, player.getRemainingFireTicks());
            assertEquals(1, player.getActiveEffects().size());
            MobEffectInstance speed = player.getActiveEffects().iterator().next();
            assertEquals(MobEffects.MOVEMENT_SPEED, speed.m_19544_());
            assertEquals(1, speed.m_19564_());
            assertEquals(240, speed.m_19557_());
            // Food 8 * 0.1 = 0.8 counts as 1, so 10 rises to 11. Saturation 5 + 0.4 = 5.4.
            assertEquals(11, player.m_36324_().m_38702_());
            assertEquals(5.4f, player.m_36324_().m_38722_(), 1e-4);
        } finally {
            while (player.getRemainingFireTicks() > 0) player.tick();
        }
    }

    @Test
    void malformedFileIsReportedAndSkippedWhileTheOthersLoad() {
        // Reloading again must print the failure for the malformed file and still leave the
        // remaining water definitions in place.
        String err = stderrOf(() -> run("/reload"));
        assertTrue(err.contains("Failed loading test:effects_malformed"), err);
        List<String> water = FluidConsumptionDataLoader.FLUIDS.get(Fluids.f_76193_).stream()
                .map(FluidDefinition::getDisplayName).toList();
        assertFalse(water.contains("Broken Water"));
        assertTrue(water.containsAll(List.of("Effect Test Water", "Custom Effect Water", "Spring Water")), water.toString());
        // plain water keeps the example pack's definition
        assertEquals("Spring Water", FluidConsumptionRegistry.getDisplayName(Fluids.f_76193_, null));
    }

    @Test
    void registeredCustomTypeIsBuiltFromItsJson() {
        // The type must be registered before the reload, because parsing happens while data loads.
        FluidEffectRegistry.register("effects_test_set_health", json -> new FluidEffect() {
            @Override
            public void apply(ServerPlayer target, int amount) {
                target.setHealth(json.get("health").getAsFloat());
            }
        });
        run("/reload");
        run(holdWater("custom", 250));
        assertTrue(run("/inspect").contains("name: Custom Effect Water Bottle"));
        player.setHealth(15);
        run("/use");
        // The health of 7 comes from the custom file's "health" field, not from the amount drunk.
        assertEquals(7f, player.getHealth());
    }
}
