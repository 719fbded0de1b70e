package com.zallenix.kianisfluidhandler.item;

import net.minecraft.world.item.Item;

/**
 * Debug fluid bottle with large capacity (1000mB) for testing.
 * Can hold up to 1000mB across multiple fluid types.
 */
public class DebugFluidBottleItem extends FluidContainerItem {

    public static final int CAPACITY = 1000; // 1 bucket equivalent

    public DebugFluidBottleItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public int getCapacity() {
        return CAPACITY;
    }

    @Override
    public int getConsumeAmount() {
        // With CAPACITY 1000, a full bottle empties in four uses, and the default scoop of 250
        // fills it in four.
        return 250; // 4 sips to empty
    }
}
