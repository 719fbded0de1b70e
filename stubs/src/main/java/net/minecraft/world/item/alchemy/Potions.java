// Stand-in for the game's Potions: the vanilla potions and their effects.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.MappedRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Registers only part of the game's potions: the long and strong variants (besides strong healing
 * and harming), turtle master, luck and others are left out.
 */
public class Potions {
    /** EMPTY */
    public static final Potion f_43598_ = register("empty", new Potion("empty"));
    public static final Potion WATER = register("water", new Potion("water"));
    public static final Potion MUNDANE = register("mundane", new Potion("mundane"));
    public static final Potion THICK = register("thick", new Potion("thick"));
    public static final Potion AWKWARD = register("awkward", new Potion("awkward"));
    public static final Potion NIGHT_VISION = register("night_vision", new Potion("night_vision", new MobEffectInstance(MobEffects.NIGHT_VISION, 3600)));
    public static final Potion INVISIBILITY = register("invisibility", new Potion("invisibility", new MobEffectInstance(MobEffects.INVISIBILITY, 3600)));
    public static final Potion LEAPING = register("leaping", new Potion("leaping", new MobEffectInstance(MobEffects.JUMP, 3600)));
    public static final Potion FIRE_RESISTANCE = register("fire_resistance", new Potion("fire_resistance", new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 3600)));
    public static final Potion SWIFTNESS = register("swiftness", new Potion("swiftness", new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 3600)));
    public static final Potion SLOWNESS = register("slowness", new Potion("slowness", new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 1800)));
    public static final Potion WATER_BREATHING = register("water_breathing", new Potion("water_breathing", new MobEffectInstance(MobEffects.WATER_BREATHING, 3600)));
    public static final Potion HEALING = register("healing", new Potion("healing", new MobEffectInstance(MobEffects.f_19601_, 1)));
    public static final Potion STRONG_HEALING = register("strong_healing", new Potion("healing", new MobEffectInstance(MobEffects.f_19601_, 1, 1)));
    public static final Potion HARMING = register("harming", new Potion("harming", new MobEffectInstance(MobEffects.f_19602_, 1)));
    public static final Potion STRONG_HARMING = register("strong_harming", new Potion("harming", new MobEffectInstance(MobEffects.f_19602_, 1, 1)));
    public static final Potion POISON = register("poison", new Potion("poison", new MobEffectInstance(MobEffects.POISON, 900)));
    public static final Potion REGENERATION = register("regeneration", new Potion("regeneration", new MobEffectInstance(MobEffects.REGENERATION, 900)));
    public static final Potion STRENGTH = register("strength", new Potion("strength", new MobEffectInstance(MobEffects.DAMAGE_BOOST, 3600)));
    public static final Potion WEAKNESS = register("weakness", new Potion("weakness", new MobEffectInstance(MobEffects.WEAKNESS, 1800)));
    public static final Potion SLOW_FALLING = register("slow_falling", new Potion("slow_falling", new MobEffectInstance(MobEffects.SLOW_FALLING, 1800)));

    private static Potion register(String name, Potion potion) {
        return ((MappedRegistry<Potion>) ForgeRegistries.POTIONS).register(new ResourceLocation(name), potion);
    }
}
