// Stand-in for the game's BowlFoodItem: a soup or stew; eating it leaves a bowl.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class BowlFoodItem extends Item {
    public BowlFoodItem(Properties properties) { super(properties); }

    /** finishUsingItem */
    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        super.m_5922_(stack, level, entity);
        return new ItemStack(Items.f_42399_);
    }
}
