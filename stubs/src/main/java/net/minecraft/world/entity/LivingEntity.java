// Stand-in for the game's LivingEntity: health, status effects, hands, and using an item over several ticks (a use
// that runs to its end calls the item's finishUsingItem and puts the result in the hand).
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private float health = getMaxHealth();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private ItemStack useItem = ItemStack.EMPTY;
    private InteractionHand usedHand;
    private int useItemRemaining;

    protected LivingEntity(Level level) { super(level); }

    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0, Math.min(getMaxHealth(), health)); }
    public float getMaxHealth() { return 20f; }

    /** getItemInHand */
    public abstract ItemStack m_21120_(InteractionHand hand);
    /** setItemInHand */
    public abstract void m_21008_(InteractionHand hand, ItemStack stack);
    /** getMainHandItem */
    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }

    /** hurt */
    public boolean m_6469_(DamageSource source, float amount) {
        if (amount <= 0 || health <= 0) return false;
        setHealth(health - amount);
        return true;
    }

    /** heal */
    public void m_5634_(float amount) {
        if (health > 0) setHealth(health + amount);
    }

    /** addEffect: kept unless the same effect is already on at a higher level or for longer */
    public boolean m_7292_(MobEffectInstance effect) {
        MobEffectInstance old = effects.get(effect.m_19544_());
        if (old != null && (old.m_19564_() > effect.m_19564_()
                || (old.m_19564_() == effect.m_19564_() && old.m_19557_() >= effect.m_19557_()))) return false;
        effects.put(effect.m_19544_(), effect);
        return true;
    }

    /** removeAllEffects */
    public boolean m_21219_() {
        boolean any = !effects.isEmpty();
        effects.clear();
        return any;
    }

    public Collection<MobEffectInstance> getActiveEffects() { return effects.values(); }

    /** What a potion's effect does: instant health and damage act at once, others are added. */
    public void applyEffect(MobEffectInstance effect) {
        if (effect.m_19544_() == MobEffects.f_19601_) m_5634_(4 << effect.m_19564_());
        else if (effect.m_19544_() == MobEffects.f_19602_) m_6469_(m_269291_().m_269264_(), 6 << effect.m_19564_());
        else m_7292_(new MobEffectInstance(effect.m_19544_(), effect.m_19557_(), effect.m_19564_()));
    }

    /** Eating an edible stack: the stand-in's entities get no food; players override. */
    public ItemStack eat(Level level, ItemStack stack) {
        stack.m_41774_(1);
        return stack;
    }

    /** startUsingItem */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || isUsingItem()) return;
        useItem = stack;
        usedHand = hand;
        useItemRemaining = stack.getUseDuration();
    }

    public boolean isUsingItem() { return !useItem.m_41619_(); }

    private void completeUsingItem() {
        ItemStack result = useItem.finishUsingItem(level, this);
        InteractionHand hand = usedHand;
        useItem = ItemStack.EMPTY;
        if (result != m_21120_(hand)) m_21008_(hand, result);
    }

    @Override
    public void tick() {
        super.tick();
        for (Iterator<MobEffectInstance> it = effects.values().iterator(); it.hasNext(); ) {
            if (!it.next().tick()) it.remove();
        }
        if (isUsingItem()) {
            if (m_21120_(usedHand) != useItem) useItem = ItemStack.EMPTY;
            else if (--useItemRemaining <= 0) completeUsingItem();
        }
    }
}
