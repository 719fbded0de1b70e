// Stand-in for the game's player Inventory: 36 slots (0 is the selected hotbar slot) and the off hand (slot 36).
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public static final int OFFHAND_SLOT = 36;
    private final List<ItemStack> slots = new ArrayList<>(Collections.nCopies(37, ItemStack.EMPTY));
    public int selected;

    /** getContainerSize */
    public int m_6643_() { return slots.size(); }
    /** getItem */
    public ItemStack m_8020_(int slot) { return slots.get(slot); }
    /** setItem */
    public void m_6836_(int slot, ItemStack stack) { slots.set(slot, stack); }
    public ItemStack getSelected() { return slots.get(selected); }

    /** add: merges into matching stacks, then fills empty slots, up to each item's stack size; true when any of the
     * stack went in (what is left stays in the given stack) */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        int before = stack.m_41613_();
        int max = stack.getMaxStackSize();
        for (int i = 0; i < OFFHAND_SLOT && !stack.m_41619_(); i++) {
            ItemStack slot = slots.get(i);
            if (!slot.m_41619_() && ItemStack.isSameItemSameTags(slot, stack) && slot.m_41613_() < max) {
                int moved = Math.min(max - slot.m_41613_(), stack.m_41613_());
                slot.grow(moved);
                stack.m_41774_(moved);
            }
        }
        for (int i = 0; i < OFFHAND_SLOT && !stack.m_41619_(); i++) {
            if (!slots.get(i).m_41619_()) continue;
            ItemStack part = stack.m_41777_();
            part.m_41764_(Math.min(max, stack.m_41613_()));
            slots.set(i, part);
            stack.m_41774_(part.m_41613_());
        }
        return stack.m_41613_() < before;
    }
}
