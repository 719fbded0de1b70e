/*
 * Turns a JSON array of effect descriptions into FluidEffect objects in one pass, keeping array
 * order. Each entry's "type" string picks a built-in effect class and the fields that class needs.
 * Any other type is looked up in FluidEffectRegistry, and the factory found there receives the
 * whole entry object. Entries naming an unknown potion or an unregistered type are logged through
 * Debug and left out, so the list can be shorter than the array. The per-bucket values read here
 * are later scaled by the effect classes against 1000 units.
 */
package com.zallenix.kianisfluidhandler.fluid.effect;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zallenix.kianisfluidhandler.util.Debug;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.ForgeRegistries;

public class FluidEffectParser {

    public static List<FluidEffect> parseEffects(JsonArray array) {
        List<FluidEffect> effects = new ArrayList<>();

        for (int i = 0; i < array.size(); i++) {
            // Each element must be a JSON object with a "type" string, or these calls throw and
            // the whole parse stops instead of skipping the entry.
            JsonObject json = array.get(i).getAsJsonObject();

            String type = json.get("type").getAsString();

            switch (type) {
                case "heal" -> {
                    float amount = json.get("amount_per_bucket").getAsFloat();
                    effects.add(new HealEffect(amount));
                }

                case "damage" -> {
                    float amount = json.get("amount_per_bucket").getAsFloat();
                    effects.add(new DamageEffect(amount));
                }

                case "fire" -> {
                    int seconds = json.get("seconds").getAsInt();
                    effects.add(new FireEffect(seconds));
                }

                case "clear_effects" ->
                        effects.add(new ClearEffectsEffect());

                case "potion" -> {
                    ResourceLocation effectId = ResourceLocation.parse(json.get("effect").getAsString());

                    MobEffect effect =
                            ForgeRegistries.MOB_EFFECTS.getValue(effectId);

                    if (effect == null) {
                        Debug.log("[KianisFluidHandler] Unknown potion effect: "
                                + effectId);
                        // This break leaves only the switch, so the loop goes on with the next
                        // entry and nothing is added for this one.
                        break;
                    }

                    effects.add(
                            new PotionFluidEffect(
                                    effect,
                                    json.get("duration_per_bucket").getAsInt(),
                                    json.has("amplifier")
                                            ? json.get("amplifier").getAsInt()
                                            : 0
                            )
                    );
                }

                case "food" -> {
                    int amount = json.get("amount_per_bucket").getAsInt();
                    effects.add(new FoodEffect(amount));
                }

                case "saturation" -> {
                    float amount = json.get("amount_per_bucket").getAsFloat();
                    effects.add(new SaturationEffect(amount));
                }

                default -> {

                    // Built-in names are matched first, so a factory registered under one of them,
                    // such as "heal", is never reached here.
                    CustomFluidEffectFactory factory =
                            FluidEffectRegistry.getFactory(type);

                    if (factory != null) {
                        effects.add(factory.create(json));
                        break;
                    }

                    Debug.log("[KianisFluidHandler] Unknown effect type: " + type);
                }
            }
        }

        return effects;
    }
}
