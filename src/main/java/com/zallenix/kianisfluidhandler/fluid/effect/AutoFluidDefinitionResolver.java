/*
 * Builds and caches FluidDefinition objects for fluids with no data-driven definition, and for
 * fluid stacks whose NBT names a potion. resolve(Fluid, CompoundTag) first looks for a potion id
 * in the tag and, when the registry returns a usable potion, builds a definition from that
 * potion's effects; otherwise it falls back to resolve(Fluid). For a plain fluid, build reads the
 * fluid type's temperature, viscosity, density and light level plus its display name and registry
 * path, then runs three passes that append to one effect list. A shared seen set lets each effect
 * kind be added only once, so an earlier pass fixes its strength. Results are kept in two
 * concurrent maps, one keyed by fluid and one by potion id.
 */
package com.zallenix.kianisfluidhandler.fluid.effect;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Auto-generates {@link FluidDefinition}s from fluid properties.
 *
 * <p>Priority: registered data definitions > auto-generated fallback.</p>
 *
 * <h3>Detection layers (in order)</h3>
 * <ol>
 *   <li>Physical properties (temperature / viscosity / density / luminosity)</li>
 *   <li>Fluid state keywords ({@code molten}, {@code gas}, {@code plasma} …)</li>
 *   <li>Content-keyword table</li>
 * </ol>
 */
public final class AutoFluidDefinitionResolver {

    /**
     * Holds only static members; the private constructor stops instances being created.
     */
    private AutoFluidDefinitionResolver() {}

    // ── Caches ────────────────────────────────────────────────────────────────

    private static final Map<Fluid, FluidDefinition> CACHE = new ConcurrentHashMap<>();
    /**
     * Keyed by potion id rather than by fluid, so the same potion in any fluid shares one
     * definition, including its colour and name.
     */
    private static final Map<ResourceLocation, FluidDefinition> POTION_CACHE = new ConcurrentHashMap<>();

    // ── Physical-property thresholds ─────────────────────────────────────────

    private static final int DOSES_PER_BUCKET = 4;

    /**
     * Hot-side tiers are compared with >= from the highest down, so a fluid lands in the first
     * tier it reaches; e.g. 1300 matches TEMP_LAVA but not TEMP_SUPERHEATED.
     */
    private static final int TEMP_ROOM    =  300;
    private static final int TEMP_WARM    =  330;
    private static final int TEMP_HOT     =  400;
    private static final int TEMP_VERY_HOT=  800;
    private static final int TEMP_LAVA    = 1000;
    private static final int TEMP_SUPERHEATED = 1600;

    /**
     * Cold tiers are compared with <= from the lowest up, and only below TEMP_WARM; e.g. 250 is
     * above TEMP_FREEZING but at most TEMP_COLD, so it gets only the mild slowness tier.
     */
    private static final int TEMP_COLD        = 270;
    private static final int TEMP_FREEZING    = 240;
    private static final int TEMP_CRYOGENIC   = 100;

    // Minecraft water = 1000
    private static final int VISC_WATERY    =  900;
    /**
     * Viscosity tiers are checked with >= from VISC_GLUE downward; the thin-fluid branch uses its
     * own cut-off of 300.
     */
    private static final int VISC_THICK     = 1500;
    private static final int VISC_SYRUPY    = 2500;
    private static final int VISC_GLUE      = 4000;

    // Minecraft water = 1000
    private static final int DENSITY_LIGHT      =  400;
    /**
     * In the density checks, 4000 or more adds slowness, 1 to 400 adds jump boost, and negative
     * values take the gas branch.
     */
    private static final int DENSITY_WATER      = 1000;
    private static final int DENSITY_HEAVY      = 2000;
    private static final int DENSITY_VERY_HEAVY = 4000;

    // ── Public API ────────────────────────────────────────────────────────────

    /**
     * Resolves a definition for a fluid + NBT combination.
     *
     * <p>Recognizes:</p>
     * <ul>
     *   <li>{@code Potion: <resource_location>} — generates from vanilla MC potion effects</li>
     * </ul>
     */
    public static FluidDefinition resolve(Fluid fluid, CompoundTag tag) {
        // Check for NBT-specific overrides first (potion filtering)
        if (tag != null && tag.m_128441_("Potion")) {
            // The tag string is parsed as an id; the null check covers text that does not form a
            // valid id, which falls through to the plain fluid definition.
            ResourceLocation potionId = ResourceLocation.m_135820_(tag.m_128461_("Potion"));
            if (potionId != null) {
                Potion potion = ForgeRegistries.POTIONS.getValue(potionId);
                // Unknown potion ids and the one excluded registry constant also fall through to
                // the fluid's own auto definition.
                if (potion != null && potion != Potions.f_43598_) {
                    // Use potionId as cache key to avoid recreating the definition
                    return POTION_CACHE.computeIfAbsent(potionId, id -> buildPotion(id, potion));
                }
            }
        }
        // Also reached when the tag is null or has no potion entry.
        return resolve(fluid);
    }

    public static FluidDefinition resolve(Fluid fluid) {
        // computeIfAbsent on the concurrent map stores one definition per fluid even when several
        // threads ask at once.
        return CACHE.computeIfAbsent(fluid, AutoFluidDefinitionResolver::build);
    }

    // ── Build ─────────────────────────────────────────────────────────────────

    private static FluidDefinition build(Fluid fluid) {
        // A fluid with no registry key gets a white definition named Unknown with no effects; it
        // is cached like any other result.
        ResourceLocation id = ForgeRegistries.FLUIDS.getKey(fluid);
        if (id == null) {
            return new FluidDefinition(0xFFFFFF, "Unknown", null, List.of());
        }

        // The raw FluidType properties feed the physical layer; the display name and path feed the
        // keyword layers.
        FluidType type        = fluid.getFluidType();
        int  density          = type.getDensity();
        int  viscosity        = type.getViscosity();
        int  temperature      = type.getTemperature();
        int  luminosity       = type.getLightLevel();
        String displayName    = resolveDisplayName(fluid, id);
        // Both strings are lower-cased with the root locale, so keyword matching ignores case and
        // the system locale; e.g. "Molten Iron" becomes "molten iron".
        String nameLower      = displayName.toLowerCase(Locale.ROOT);
        String pathLower      = id.m_135815_().toLowerCase(Locale.ROOT);

        List<FluidEffect> effects = new ArrayList<>();
        // Holds one key per effect kind ("fire", "damage", "heal", "food", "saturation", or
        // "potion_" plus an effect path); the first pass to add a kind fixes its value.
        Set<String> seen          = new HashSet<>();

        // The order matters: physical properties run first, so their values win for any shared
        // kind. E.g. a fluid at 1300 adds fire 8 here, and a later "molten" match cannot replace
        // it with 6.
        analysePhysical(temperature, viscosity, density, luminosity, effects, seen);
        analyseState(nameLower, pathLower, effects, seen);
        analyseKeywords(nameLower, pathLower, effects, seen);

        // Auto-built fluid definitions are always white and carry a null match tag.
        return new FluidDefinition(0xFFFFFF, displayName, null, effects);
    }

    /**
     * Builds a dynamic FluidDefinition from a vanilla Minecraft potion.
     * Extracts color, name, and converts all potion effects to fluid effects.
     */
    private static FluidDefinition buildPotion(ResourceLocation potionId, Potion potion) {
        // Extract display name from potion
        String displayName = getPotionDisplayName(potion, potionId);

        // Extract color from potion effects
        int color = PotionUtils.m_43564_(potion.m_43488_());

        // Build effect list from potion
        List<FluidEffect> effects = new ArrayList<>();
        // Effects that convert to null (non-instant with no positive duration) are left out.
        for (MobEffectInstance inst : potion.m_43488_()) {
            FluidEffect converted = convertPotionEffect(inst);
            if (converted != null) {
                effects.add(converted);
            }
        }

        return new FluidDefinition(
                color,
                displayName,
                null,
                effects
        );
    }

    /**
     * Converts a vanilla potion effect instance to a fluid effect.
     * - INSTANT_HEALTH: heal of 16 per level
     * - INSTANT_DAMAGE: damage of 24 per level
     * - Other effects: potion effect with the duration multiplied by 4
     */
    private static FluidEffect convertPotionEffect(MobEffectInstance inst) {
        MobEffect effect = inst.m_19544_();
        // The amplifier is zero-based, so the scaled amounts below use amplifier + 1.
        int amplifier = inst.m_19564_(); // 0 = level 1, 1 = level 2, etc
        int duration = inst.m_19557_();

        // Instant effects (heal/damage) don't have duration
        if (effect.m_8093_()) {
            // Example: an amplifier of 1 gives a heal of 16 * 2 = 32 for the first constant, or
            // damage of 6 * 4 * 2 = 48 for the second.
            if (effect == MobEffects.f_19601_) {
                // 16 per amplifier level
                return new HealEffect(16.0f * (amplifier + 1));
            } else if (effect == MobEffects.f_19602_) {
                // 24 per amplifier level
                return new DamageEffect(6.0f * 4.0f * (amplifier + 1));
            }
            // Other instant effects: convert to regular effect with minimal duration
            return new PotionFluidEffect(effect, Math.max(1, duration) * 4, amplifier);
        }

        // Regular duration effects: scale the duration by 4
        if (duration <= 0) {
            return null; // Skip invalid effects
        }
        // Example: a 3600-tick effect becomes 14400 ticks at the same amplifier.
        return new PotionFluidEffect(effect, duration * 4, amplifier);
    }

    /**
     * Extracts a readable display name from a vanilla potion.
     */
    private static String getPotionDisplayName(Potion potion, ResourceLocation potionId) {
        // Any exception from the name or translation lookup falls back to the formatted potion
        // path.
        try {
            // Try to get "item.minecraft.potion.effect.<name>" translation key
            String key = potion.m_43492_("item.minecraft.potion.effect.");
            String name = Component.m_237115_(key).getString();

            // Fallback: if translation failed, use potion ID
            if (name.equals(key)) {
                return formatPath(potionId.m_135815_());
            }

            // Strip "Potion of", "Lingering Potion of", etc. prefixes
            if (name.startsWith("Lingering Potion of ")) {
                return name.substring("Lingering Potion of ".length());
            }
            if (name.startsWith("Splash Potion of ")) {
                return name.substring("Splash Potion of ".length());
            }
            if (name.startsWith("Potion of ")) {
                return name.substring("Potion of ".length());
            }

            // Translated names without one of these exact English prefixes, such as names in other
            // languages, are returned unchanged.
            return name;
        } catch (Throwable e) {
            return formatPath(potionId.m_135815_());
        }
    }

    /**
     * Converts a path like "strong_healing" to "Strong Healing".
     */
    private static String formatPath(String path) {
        // Empty pieces from doubled or edge underscores are skipped, e.g. "_long__swiftness" gives
        // "Long Swiftness"; only the first letter of each word changes case.
        StringBuilder sb = new StringBuilder();
        for (String word : path.split("_")) {
            if (!word.isEmpty()) {
                sb.append(Character.toUpperCase(word.charAt(0)));
                sb.append(word.substring(1));
                sb.append(' ');
            }
        }
        return sb.toString().trim();
    }

    // ── Layer 1: physical properties ─────────────────────────────────────────

    private static void analysePhysical(int temperature, int viscosity, int density,
                                         int luminosity, List<FluidEffect> effects, Set<String> seen) {
        // Temperature
        if (temperature >= TEMP_SUPERHEATED) {
            // At TEMP_SUPERHEATED and above: fire 3 * 4 = 12, damage 1.5 * 4 = 6.0, and fire
            // resistance for 600 ticks (30 s at 20 ticks per second).
            addPotion(effects, seen, "fire_resistance",  30 * 20, 0);
            addFire(effects, seen, 3 * DOSES_PER_BUCKET);
            addDamage(effects, seen, 1.5f * DOSES_PER_BUCKET);
        } else if (temperature >= TEMP_LAVA) {
            addFire(effects, seen, 2 * DOSES_PER_BUCKET);
            addDamage(effects, seen, 0.75f * DOSES_PER_BUCKET);
        } else if (temperature >= TEMP_VERY_HOT) {
            addFire(effects, seen, 1 * DOSES_PER_BUCKET);
            addDamage(effects, seen, 0.375f * DOSES_PER_BUCKET);
        } else if (temperature >= TEMP_HOT) {
            // The hot tier uses a flat fire value of 2, not scaled by DOSES_PER_BUCKET.
            addFire(effects, seen, 2);
        } else if (temperature >= TEMP_WARM) {
            // Warm fluids (330 to 399) heal 0.25 * 4 = 1.0.
            addHeal(effects, seen, 0.25f * DOSES_PER_BUCKET);
        } else if (temperature <= TEMP_CRYOGENIC) {
            // Example: 80 matches the cryogenic tier, giving slowness amplifier 3, mining fatigue
            // amplifier 2 and damage 1.0; temperatures from 271 to 329 add nothing here.
            addPotion(effects, seen, "slowness",       30 * 20, 3);
            addPotion(effects, seen, "mining_fatigue", 30 * 20, 2);
            addDamage(effects, seen, 0.25f * DOSES_PER_BUCKET);
        } else if (temperature <= TEMP_FREEZING) {
            addPotion(effects, seen, "slowness",       20 * 20, 2);
            addPotion(effects, seen, "mining_fatigue", 20 * 20, 1);
        } else if (temperature <= TEMP_COLD) {
            addPotion(effects, seen, "slowness",       10 * 20, 0);
        }

        // Viscosity — thick fluids trap movement, thin give a tiny boost
        if (viscosity >= VISC_GLUE) {
            // Slowness here is skipped if the temperature block already added it, since both use
            // the "potion_slowness" key; e.g. a cryogenic glue keeps the amplifier-3 slowness.
            addPotion(effects, seen, "slowness",   30 * 20, 2);
            addPotion(effects, seen, "jump_boost", 30 * 20, 128);
        } else if (viscosity >= VISC_SYRUPY) {
            addPotion(effects, seen, "slowness",   20 * 20, 1);
        } else if (viscosity >= VISC_THICK) {
            addPotion(effects, seen, "slowness",   10 * 20, 0);
        } else if (viscosity <= 300) {
            addPotion(effects, seen, "speed",      10 * 20, 0);
        }

        // Density — extremes create floating/sinking sensations
        if (density < 0) {
            // Gases / anti-gravity fluids
            addPotion(effects, seen, "slow_falling", 20 * 20, 0);
            // Negative density adds slow falling and 60 ticks of levitation; a density of exactly
            // 0 matches no branch.
            addPotion(effects, seen, "levitation",   3  * 20, 0);
        } else if (density >= DENSITY_VERY_HEAVY) {
            // Heavy-fluid slowness is dropped if temperature or viscosity already added slowness.
            addPotion(effects, seen, "slowness",    15 * 20, 1);
        } else if (density <= DENSITY_LIGHT && density > 0) {
            addPotion(effects, seen, "jump_boost",  10 * 20, 0);
        }

        // Luminosity — self-illuminating fluids grant night vision
        if (luminosity >= 12) {
            // Light levels 0 to 5 add nothing, 6 to 11 add glowing, and 12 and up add night
            // vision.
            addPotion(effects, seen, "night_vision", 30 * 20, 0);
        } else if (luminosity >= 6) {
            addPotion(effects, seen, "glowing", 20 * 20, 0);
        }
    }

    // ── Layer 2: fluid state keywords ─────────────────────────────────────────

    private static void analyseState(String name, String path, List<FluidEffect> effects, Set<String> seen) {
        // The checks are independent, so one fluid can match several states, and adds of a kind
        // that is already present are ignored. Keywords match as substrings anywhere in the name
        // or path, e.g. "gas" also matches "gasoline".
        if (containsAny(name, path, "molten", "melted", "liquid_metal", "smelted")) {
            addFire(effects, seen, 6);
            addDamage(effects, seen, 2.0f);
            addPotion(effects, seen, "slowness", 15 * 20, 0);
        }
        if (containsAny(name, path, "gas", "vapor", "vapour", "gaseous", "steam")) {
            addPotion(effects, seen, "slow_falling",  30 * 20, 0);
            addPotion(effects, seen, "nausea",        10 * 20, 0);
        }
        if (containsAny(name, path, "plasma", "ionized", "ionised")) {
            // Plasma's fire 10 and damage 4.0 only take effect if neither the physical layer nor a
            // "molten" match already set fire or damage.
            addFire(effects, seen, 10);
            addDamage(effects, seen, 4.0f);
            addPotion(effects, seen, "night_vision", 20 * 20, 0);
            addPotion(effects, seen, "regeneration", 10 * 20, 0);
        }
        if (containsAny(name, path, "solution", "mixture", "suspension", "slurry", "paste")) {
            addPotion(effects, seen, "nausea", 10 * 20, 0);
        }
        if (containsAny(name, path, "sludge", "goo", "slime", "ooze", "muck")) {
            addPotion(effects, seen, "slowness",    20 * 20, 1);
            addPotion(effects, seen, "poison",      10 * 20, 0);
        }
    }

    // ── Layer 3: content keyword table ───────────────────────────────────────

    private static void analyseKeywords(String name, String path, List<FluidEffect> effects, Set<String> seen) {

        // ── Healing & regeneration ────────────────────────────────────────────
        if (containsAny(name, path, "heal", "regen", "cure", "medicine", "medicinal",
                "panacea", "remedy", "elixir", "vital", "soothing", "restorative")) {
            // Every row runs top to bottom and all matches apply; because of seen, the earliest
            // row sets each kind. E.g. "toxic_acid" gets poison for 600 ticks and damage 1.0 from
            // the toxin row, and the acid row adds nothing new.
            addHeal(effects, seen, 2.0f);
            addPotion(effects, seen, "regeneration", 10 * 20, 0);
        }

        // ── Poisons & toxins ──────────────────────────────────────────────────
        if (containsAny(name, path, "poison", "toxic", "venom", "venomous",
                "noxious", "contaminated", "irradiated", "radioactive", "waste")) {
            addPotion(effects, seen, "poison",       30 * 20, 0);
            addDamage(effects, seen, 1.0f);
        }

        // ── Acids & corrosives ────────────────────────────────────────────────
        if (containsAny(name, path, "acid", "acidic", "corrosive", "caustic", "etching")) {
            addDamage(effects, seen, 2.0f);
            addPotion(effects, seen, "poison",       20 * 20, 0);
        }

        // ── Radioactive ───────────────────────────────────────────────────────
        if (containsAny(name, path, "radioactive", "uranium", "plutonium", "thorium",
                "nuclear", "fallout", "enriched", "depleted")) {
            // "radioactive" also hits the toxin row above, which runs first, so its amplifier-0
            // poison and damage 1.0 win over this row's values; wither is still added.
            addPotion(effects, seen, "poison",    40 * 20, 1);
            addPotion(effects, seen, "wither",    20 * 20, 0);
            addDamage(effects, seen, 2.0f);
        }

        // ── Oils & lubricants ─────────────────────────────────────────────────
        if (containsAny(name, path, "oil", "grease", "lubricant", "crude",
                "petroleum", "slick", "oily")) {
            addPotion(effects, seen, "slowness",     15 * 20, 0);
            addFood  (effects, seen, 4);
        }

        // ── Flammable fuels ───────────────────────────────────────────────────
        if (containsAny(name, path, "fuel", "gasoline", "petrol", "diesel",
                "kerosene", "burning", "flam", "ignitable")) {
            // "burning" matches here and in the hot row below, giving fire 6 plus food 6 and
            // regeneration; "flam" also matches longer words such as "flammable".
            addFire(effects, seen, 6);
        }

        // ── Ice & coolants ────────────────────────────────────────────────────
        if (containsAny(name, path, "ice", "frost", "frozen", "coolant",
                "cryo", "glacier", "chill", "snow")) {
            // "ice" is a substring, so it also matches words such as "juice" or "spice".
            addPotion(effects, seen, "slowness",        20 * 20, 0);
            addPotion(effects, seen, "fire_resistance", 20 * 20, 0);
        }

        // ── Hot / heated ──────────────────────────────────────────────────────
        if (containsAny(name, path, "hot", "warm", "heat", "boiling", "scalding", "burning")) {
            addFood  (effects, seen, 6);
            addPotion(effects, seen, "regeneration", 10 * 20, 0);
        }

        // ── Sweet / sugar / honey ─────────────────────────────────────────────
        if (containsAny(name, path, "sugar", "sweet", "syrup", "candy",
                "honey", "nectar", "maple", "caramel", "molasses")) {
            // Sweet fluids claim food 10 and saturation 6.0 before the soup row, so a name like
            // "honey milk" keeps these values.
            addFood      (effects, seen, 10);
            addSaturation(effects, seen, 6.0f);
            addPotion    (effects, seen, "speed", 10 * 20, 0);
        }

        // ── Blood & life fluids ───────────────────────────────────────────────
        if (containsAny(name, path, "blood", "life", "vitality", "heart", "essence", "soul")) {
            // Heal 3.0 applies only if no earlier heal was added; e.g. a name matching the healing
            // row keeps its heal of 2.0.
            addHeal  (effects, seen, 3.0f);
            addPotion(effects, seen, "regeneration", 15 * 20, 0);
        }

        // ── Death & decay ─────────────────────────────────────────────────────
        if (containsAny(name, path, "death", "decay", "wither", "necrotic", "undead", "corpse")) {
            addPotion(effects, seen, "wither", 20 * 20, 0);
            addDamage(effects, seen, 2.0f);
        }

        // ── Ender / void / shadow ─────────────────────────────────────────────
        if (containsAny(name, path, "ender", "void", "shadow", "dark", "nether", "abyss")) {
            addPotion(effects, seen, "blindness",    10 * 20, 0);
            addPotion(effects, seen, "nausea",       10 * 20, 0);
        }

        // ── Glow / light ──────────────────────────────────────────────────────
        if (containsAny(name, path, "light", "holy", "divine", "sacred", "pure", "radiant", "glow")) {
            addPotion(effects, seen, "regeneration", 10 * 20, 0);
            addPotion(effects, seen, "night_vision", 20 * 20, 0);
        }

        // ── Metals ────────────────────────────────────────────────────────────
        // Skipped for ore, dust, powder and raw forms.
        if (containsAny(name, path, "iron", "gold", "copper", "tin", "silver", "lead",
                "nickel", "zinc", "platinum", "titanium", "steel", "bronze", "brass",
                "electrum", "invar", "cobalt", "aluminium", "aluminum", "osmium", "tungsten")
                && !containsAny(name, path, "ore", "dust", "powder", "raw")) {
            // Short keywords such as "tin" or "lead" also match inside longer words; the exclusion
            // holds only when "ore", "dust", "powder" or "raw" appears anywhere in the name or
            // path.
            addFire  (effects, seen, 3);
            addDamage(effects, seen, 1.0f);
        }

        // ── Soups, stews & broths ─────────────────────────────────────────────
        if (containsAny(name, path, "soup", "stew", "broth", "juice", "soda", "tea",
                "coffee", "milk", "cream", "smoothie", "shake", "chocolate", "cocoa", "vanilla")) {
            // Soups give food 12 and saturation 8.0 unless an earlier row already took those
            // kinds.
            addFood      (effects, seen, 12);
            addSaturation(effects, seen, 8.0f);
        }

        // ── Alcohols & brews ──────────────────────────────────────────────────
        if (containsAny(name, path, "beer", "wine", "ale", "mead", "rum",
                "vodka", "whiskey", "whisky", "brandy", "cider", "liquor")) {
            addPotion(effects, seen, "nausea",   10 * 20, 0);
            addPotion(effects, seen, "slowness", 10 * 20, 0);
            addPotion(effects, seen, "strength", 10 * 20, 0);
            addFood  (effects, seen, 6);
        }

        // ── Clean / pure water-like ───────────────────────────────────────────
        if (containsAny(name, path, "water", "clean", "clear", "fresh", "spring")
                && !containsAny(name, path, "dirty", "murky", "stagnant")) {
            // Water-like fluids get food 4 unless also marked dirty, murky or stagnant, which the
            // next row handles.
            addFood(effects, seen, 4);
        }

        // ── Contaminated / dirty water ────────────────────────────────────────
        if (containsAny(name, path, "dirty", "murky", "stagnant", "swamp", "polluted", "sewage")) {
            addPotion(effects, seen, "nausea",  10 * 20, 0);
            addPotion(effects, seen, "poison",  10 * 20, 0);
        }

        // ── Energy / electric / charged ───────────────────────────────────────
        if (containsAny(name, path, "energy", "electric", "charged", "plasma_", "lightning", "arc")) {
            // "arc" and "energy" match as substrings too; "plasma_" only matches text with an
            // underscore after "plasma", such as a registry path.
            addPotion(effects, seen, "speed",       15 * 20, 1);
            addPotion(effects, seen, "haste",       15 * 20, 1);
            addDamage(effects, seen, 1.0f);
        }
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private static void addFire(List<FluidEffect> effects, Set<String> seen, int seconds) {
        // Each add helper writes its kind once: seen.add returns false for a repeat, so later
        // calls with other values are ignored.
        if (seen.add("fire")) effects.add(new FireEffect(seconds));
    }

    private static void addDamage(List<FluidEffect> effects, Set<String> seen, float hearts) {
        if (seen.add("damage")) effects.add(new DamageEffect(hearts));
    }

    private static void addHeal(List<FluidEffect> effects, Set<String> seen, float hearts) {
        if (seen.add("heal")) effects.add(new HealEffect(hearts));
    }

    private static void addFood(List<FluidEffect> effects, Set<String> seen, int food) {
        if (seen.add("food")) effects.add(new FoodEffect(food));
    }

    private static void addSaturation(List<FluidEffect> effects, Set<String> seen, float sat) {
        if (seen.add("saturation")) effects.add(new SaturationEffect(sat));
    }

    /**
     * Adds the vanilla potion effect {@code minecraft:<effectPath>} unless it was
     * already added; uses {@code seen} so the first occurrence wins.
     * Unknown effect ids are skipped.
     */
    private static void addPotion(List<FluidEffect> effects, Set<String> seen,
                                   String effectPath, int duration, int amplifier) {
        // The key is reserved even when the effect id turns out to be unknown, so later layers do
        // not look it up again.
        if (!seen.add("potion_" + effectPath)) return;
        // Only effects in the vanilla namespace are looked up.
        ResourceLocation effectId = new ResourceLocation("minecraft", effectPath);
        MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(effectId);
        if (effect == null) return;
        effects.add(new PotionFluidEffect(effect, duration, amplifier));
    }

    /** Returns {@code true} if either string contains any of the given keywords. */
    private static boolean containsAny(String name, String path, String... keywords) {
        for (String kw : keywords) {
            // Matching is by substring, not whole word; callers pass lower-case strings and every
            // keyword is lower-case.
            if (name.contains(kw) || path.contains(kw)) return true;
        }
        return false;
    }

    // ── Display name ──────────────────────────────────────────────────────────

    private static String resolveDisplayName(Fluid fluid, ResourceLocation id) {
        // Prefers the fluid type's translated name; a result equal to the key means no translation
        // exists.
        try {
            FluidType type  = fluid.getFluidType();
            String    key   = type.getDescriptionId();
            MutableComponent comp = Component.m_237115_(key);
            String    name  = comp.getString();
            if (!name.equals(key)) return name;
        } catch (Throwable ignored) {}

        String p = id.m_135815_();
        // Example: "flowing_molten_iron" becomes "molten_iron", then "molten iron", then "Molten
        // Iron". If stripping leaves nothing, the raw path is used instead.
        p = p.replace("_source", "").replace("_flowing", "").replace("flowing_", "");
        p = p.replace('_', ' ').trim();
        if (p.isEmpty()) p = id.m_135815_();
        StringBuilder sb = new StringBuilder();
        for (String word : p.split(" ")) {
            if (!word.isEmpty())
                sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1)).append(' ');
        }
        return sb.toString().trim();
    }
}
