// Stand-in for Create's PotionFluidHandler: Create's test whether an item stack is a potion (one whose
// item is a potion item), used when Create turns potions into fluid.
package com.simibubi.create.content.fluids.potion;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PotionItem;

public class PotionFluidHandler {
    public static boolean isPotionItem(ItemStack stack) {
        return !stack.m_41619_() && stack.m_41720_() instanceof PotionItem;
    }
}
