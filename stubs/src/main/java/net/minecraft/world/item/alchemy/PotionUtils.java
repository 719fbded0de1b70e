// Stand-in for the game's PotionUtils: reads a stack's "Potion" tag and blends effect colours.
package net.minecraft.world.item.alchemy;

import java.util.Collection;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class PotionUtils {
    /** The colour of a potion without effects (water). */
    public static final int NO_EFFECT_COLOR = 0x385DC6;

    public static Potion getPotion(ItemStack stack) {
        if (!stack.m_41782_()) return Potions.f_43598_;
        ResourceLocation id = ResourceLocation.m_135820_(stack.m_41783_().m_128461_("Potion"));
        Potion potion = id == null ? null : ForgeRegistries.POTIONS.getValue(id);
        return potion == null ? Potions.f_43598_ : potion;
    }

    public static ItemStack setPotion(ItemStack stack, String potionId) {
        stack.m_41784_().m_128359_("Potion", potionId);
        return stack;
    }

    public static List<MobEffectInstance> getMobEffects(ItemStack stack) { return getPotion(stack).m_43488_(); }

    /** getColor(ItemStack): an uncoloured potion (no potion) is magenta */
    public static int m_43575_(ItemStack stack) {
        return getPotion(stack) == Potions.f_43598_ ? 0xF800F8 : m_43564_(getMobEffects(stack));
    }

    /** getColor(effects): the effects' colours blended, each weighted by its level */
    public static int m_43564_(Collection<MobEffectInstance> effects) {
        if (effects.isEmpty()) return NO_EFFECT_COLOR;
        float r = 0, g = 0, b = 0;
        int weight = 0;
        for (MobEffectInstance e : effects) {
            int c = e.m_19544_().getColor();
            int w = e.m_19564_() + 1;
            r += w * ((c >> 16) & 0xFF) / 255f;
            g += w * ((c >> 8) & 0xFF) / 255f;
            b += w * (c & 0xFF) / 255f;
            weight += w;
        }
        return (int) (r / weight * 255) << 16 | (int) (g / weight * 255) << 8 | (int) (b / weight * 255);
    }
}
