// Stand-in for the game's SuspiciousStewItem: a stew whose "Effects" list ({EffectId, EffectDuration}) is applied
// when it is eaten.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class SuspiciousStewItem extends BowlFoodItem {
    public SuspiciousStewItem(Properties properties) { super(properties); }

    /** finishUsingItem */
    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (stack.m_41782_() && !level.f_46443_) {
            ListTag effects = stack.m_41783_().m_128437_("Effects", 10);
            for (int i = 0; i < effects.size(); i++) {
                CompoundTag e = effects.m_128728_(i);
                MobEffect effect = e.m_128435_("EffectId") == 3 ? MobEffect.m_19453_(e.m_128451_("EffectId"))
                        : ForgeRegistries.MOB_EFFECTS.getValue(ResourceLocation.m_135820_(e.m_128461_("EffectId")));
                int duration = e.m_128441_("EffectDuration") ? e.m_128451_("EffectDuration") : 160;
                if (effect != null) entity.m_7292_(new MobEffectInstance(effect, duration, 0));
            }
        }
        return super.m_5922_(stack, level, entity);
    }
}
