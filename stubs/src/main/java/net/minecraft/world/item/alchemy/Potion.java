// Stand-in for the game's Potion: a named set of effects.
package net.minecraft.world.item.alchemy;

import java.util.List;
import net.minecraft.world.effect.MobEffectInstance;

public class Potion {
    private final String name;
    private final List<MobEffectInstance> effects;

    public Potion(String name, MobEffectInstance... effects) {
        this.name = name;
        this.effects = List.of(effects);
    }

    /** getEffects */
    public List<MobEffectInstance> m_43488_() { return effects; }
    /** getName: the prefix followed by the potion's name */
    public String m_43492_(String prefix) { return prefix + name; }
}
