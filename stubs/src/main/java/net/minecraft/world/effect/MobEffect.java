// Stand-in for the game's MobEffect: a status effect, with its colour and numeric id.
package net.minecraft.world.effect;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffect {
    private static final Map<Integer, MobEffect> BY_ID = new HashMap<>();

    private final int color;
    private final boolean instant;

    /**
     * Unlike the game, whose constructor takes a category and colour, this stub takes the numeric
     * id and instant flag and keys byId by that id.
     */
    public MobEffect(int id, int color, boolean instant) {
        this.color = color;
        this.instant = instant;
        BY_ID.put(id, this);
    }

    /** byId */
    public static MobEffect m_19453_(int id) { return BY_ID.get(id); }

    /** isInstantenous */
    public boolean m_8093_() { return instant; }
    public int getColor() { return color; }

    public String getDescriptionId() {
        ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(this);
        return id == null ? "effect.unregistered" : "effect." + id.m_135827_() + "." + id.m_135815_();
    }

    public Component getDisplayName() { return Component.m_237115_(getDescriptionId()); }

    @Override public String toString() { return String.valueOf(ForgeRegistries.MOB_EFFECTS.getKey(this)); }
}
