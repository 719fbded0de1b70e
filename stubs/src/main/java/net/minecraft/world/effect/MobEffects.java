// Stand-in for the game's MobEffects: the vanilla status effects, registered in the game's numeric id order.
package net.minecraft.world.effect;

import net.minecraft.core.MappedRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only vanilla effects 1 to 28 are registered here; the game also has conduit power and the later
 * effects.
 */
public class MobEffects {
    public static final MobEffect MOVEMENT_SPEED = register(1, "speed", 0x33EBFF, false);
    public static final MobEffect MOVEMENT_SLOWDOWN = register(2, "slowness", 0x8BAFE0, false);
    public static final MobEffect DIG_SPEED = register(3, "haste", 0xD9C043, false);
    public static final MobEffect DIG_SLOWDOWN = register(4, "mining_fatigue", 0x4A4217, false);
    public static final MobEffect DAMAGE_BOOST = register(5, "strength", 0xFFC700, false);
    /** HEAL (instant health) */
    public static final MobEffect f_19601_ = register(6, "instant_health", 0xF82423, true);
    /** HARM (instant damage) */
    public static final MobEffect f_19602_ = register(7, "instant_damage", 0xA9656A, true);
    public static final MobEffect JUMP = register(8, "jump_boost", 0xFDFF84, false);
    public static final MobEffect CONFUSION = register(9, "nausea", 0x551D4A, false);
    public static final MobEffect REGENERATION = register(10, "regeneration", 0xCD5CAB, false);
    public static final MobEffect DAMAGE_RESISTANCE = register(11, "resistance", 0x9146F0, false);
    public static final MobEffect FIRE_RESISTANCE = register(12, "fire_resistance", 0xFF9900, false);
    public static final MobEffect WATER_BREATHING = register(13, "water_breathing", 0x98DAC0, false);
    public static final MobEffect INVISIBILITY = register(14, "invisibility", 0xF6F6F6, false);
    public static final MobEffect BLINDNESS = register(15, "blindness", 0x1F1F23, false);
    public static final MobEffect NIGHT_VISION = register(16, "night_vision", 0xC2FF66, false);
    public static final MobEffect HUNGER = register(17, "hunger", 0x587653, false);
    public static final MobEffect WEAKNESS = register(18, "weakness", 0x484D48, false);
    public static final MobEffect POISON = register(19, "poison", 0x87A363, false);
    public static final MobEffect WITHER = register(20, "wither", 0x736156, false);
    public static final MobEffect HEALTH_BOOST = register(21, "health_boost", 0xF87D23, false);
    public static final MobEffect ABSORPTION = register(22, "absorption", 0x2552A5, false);
    public static final MobEffect SATURATION = register(23, "saturation", 0xF82423, true);
    public static final MobEffect GLOWING = register(24, "glowing", 0x94A061, false);
    public static final MobEffect LEVITATION = register(25, "levitation", 0xCEFFFF, false);
    public static final MobEffect LUCK = register(26, "luck", 0x59C106, false);
    public static final MobEffect UNLUCK = register(27, "unluck", 0xC0A44D, false);
    public static final MobEffect SLOW_FALLING = register(28, "slow_falling", 0xF3CFB9, false);

    private static MobEffect register(int id, String name, int color, boolean instant) {
        return ((MappedRegistry<MobEffect>) ForgeRegistries.MOB_EFFECTS).register(new ResourceLocation(name), new MobEffect(id, color, instant));
    }
}
