// Stand-in for Create's SmartInventory: a block entity's item slots (a Container of ItemStacks) that
// reports each change to its owner.
package com.simibubi.create.foundation.item;

import java.util.Objects;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class SmartInventory implements Container {
    private final ItemStack[] slots;
    private final int stackLimit;
    private final Runnable onChanged;

    public SmartInventory(int slots, int stackLimit, Runnable onChanged) {
        this.slots = new ItemStack[slots];
        java.util.Arrays.fill(this.slots, ItemStack.EMPTY);
        this.stackLimit = stackLimit;
        this.onChanged = onChanged;
    }

    @Override
    public int m_6643_() {
        return slots.length;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return slots[slot];
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        slots[slot] = stack == null ? ItemStack.EMPTY : stack;
        onChanged.run();
    }

    /**
     * Puts as much of the stack as fits: first onto slots holding the same item and tag, then into
     * empty slots. Returns what did not fit; the given stack is not changed.
     */
    public ItemStack insert(ItemStack stack) {
        ItemStack rest = stack.m_41777_();
        for (int pass = 0; pass < 2 && !rest.m_41619_(); pass++) {
            for (int i = 0; i < slots.length && !rest.m_41619_(); i++) {
                ItemStack in = slots[i];
                boolean fits = pass == 0
                        ? !in.m_41619_() && in.m_41720_() == rest.m_41720_() && Objects.equals(in.m_41783_(), rest.m_41783_())
                        : in.m_41619_();
                if (!fits) continue;
                int move = Math.min(stackLimit - in.m_41613_(), rest.m_41613_());
                if (move <= 0) continue;
                ItemStack put = rest.m_41777_();
                put.m_41764_(in.m_41613_() + move);
                slots[i] = put;
                rest.m_41774_(move);
            }
        }
        if (rest.m_41613_() != stack.m_41613_()) onChanged.run();
        return rest;
    }
}
