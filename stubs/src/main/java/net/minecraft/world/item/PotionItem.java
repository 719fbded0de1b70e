// Stand-in for the game's PotionItem: drinking it applies the potion's effects and leaves a glass bottle.
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.level.Level;

public class PotionItem extends Item {
    public PotionItem(Properties properties) { super(properties); }

    /** use */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    /** finishUsingItem */
    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (!level.f_46443_) {
            for (MobEffectInstance effect : PotionUtils.getMobEffects(stack)) entity.applyEffect(effect);
        }
        // Shrinks by one even for a creative-mode player; the game leaves the stack whole in
        // creative mode and gives no bottle then.
        stack.m_41774_(1);
        if (stack.m_41619_()) return new ItemStack(Items.f_42590_);
        if (entity instanceof Player player && !player.m_150109_().m_36054_(new ItemStack(Items.f_42590_)))
            player.m_36176_(new ItemStack(Items.f_42590_), false);
        return stack;
    }

    /** getUseDuration */
    @Override public int m_8105_(ItemStack stack) { return 32; }
    /** getUseAnimation */
    @Override public UseAnim m_6164_(ItemStack stack) { return UseAnim.DRINK; }

    /** getDescriptionId */
    @Override
    public String m_5671_(ItemStack stack) {
        return PotionUtils.getPotion(stack).m_43492_(getDescriptionId() + ".effect.");
    }

    /** appendHoverText: one line per effect, or "No Effects" */
    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        List<MobEffectInstance> effects = PotionUtils.getMobEffects(stack);
        // The game adds a translated grey "effect.none" line here, not this fixed text.
        if (effects.isEmpty()) tooltip.add(Component.m_237113_("No Effects"));
        for (MobEffectInstance e : effects) tooltip.add(Component.m_237113_(e.describe()));
    }
}
