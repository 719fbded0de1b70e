// Stand-in for the game's Item (with Forge's initCapabilities): a kind of item and what using it does. Edible items
// (Properties.food) are eaten over 32 ticks.
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    private final int maxStackSize;
    private final int nutrition;
    private final float saturationModifier;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.nutrition = properties.nutrition;
        this.saturationModifier = properties.saturationModifier;
    }

    @Override public Item m_5456_() { return this; }

    /** getMaxStackSize */
    public int m_41459_() { return maxStackSize; }
    public boolean isEdible() { return nutrition >= 0; }
    public int getNutrition() { return nutrition; }
    public float getSaturationModifier() { return saturationModifier; }

    /** use */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Edible items start eating even with a full food bar; the game first checks whether the
        // player can eat and fails when they are not hungry, unless the food is always edible.
        if (!isEdible()) return InteractionResultHolder.m_19098_(stack);
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    /** useOn */
    public InteractionResult m_6225_(UseOnContext context) { return InteractionResult.PASS; }

    /** finishUsingItem */
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        return isEdible() ? entity.eat(level, stack) : stack;
    }

    /** getUseDuration */
    public int m_8105_(ItemStack stack) { return isEdible() ? 32 : 0; }
    /** getUseAnimation */
    public UseAnim m_6164_(ItemStack stack) { return isEdible() ? UseAnim.EAT : UseAnim.NONE; }

    /** appendHoverText */
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) { }

    // The stand-in keeps no item damage, so the durability bar of a plain item is hidden and full.
    /** isBarVisible */
    public boolean m_142522_(ItemStack stack) { return false; }
    /** getBarWidth */
    public int m_142158_(ItemStack stack) { return 13; }
    /** getBarColor */
    public int m_142159_(ItemStack stack) { return 0x00FF00; }

    /** getName */
    public Component m_7626_(ItemStack stack) { return Component.m_237115_(m_5671_(stack)); }
    /** getDescriptionId */
    public String m_5671_(ItemStack stack) { return getDescriptionId(); }
    public String getDescriptionId() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        // An unregistered item gives item.unregistered here; the game's description-id helper
        // gives item.unregistered_sadface.
        return id == null ? "item.unregistered" : "item." + id.m_135827_() + "." + id.m_135815_();
    }

    public ICapabilityProvider initCapabilities(ItemStack stack, CompoundTag nbt) { return null; }

    @Override public String toString() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return id == null ? super.toString() : id.m_135815_();
    }

    public static class Properties {
        int maxStackSize = 64;
        int nutrition = -1;
        float saturationModifier;

        /** stacksTo */
        public Properties m_41487_(int max) { maxStackSize = max; return this; }
        public Properties food(int nutrition, float saturationModifier) {
            this.nutrition = nutrition;
            this.saturationModifier = saturationModifier;
            return this;
        }
    }
}
