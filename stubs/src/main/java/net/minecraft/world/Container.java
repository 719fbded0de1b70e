// Stand-in for the game's net.minecraft.world.Container: a fixed number of item slots, as Create's
// SmartInventory (a basin's items) and the recipe lookups use it.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    /** getContainerSize */
    int m_6643_();

    /** getItem(slot) */
    ItemStack m_8020_(int slot);

    /** setItem(slot, stack) */
    void m_6836_(int slot, ItemStack stack);

    /** isEmpty: no slot holds anything. */
    default boolean m_7983_() {
        for (int i = 0; i < m_6643_(); i++) {
            if (!m_8020_(i).m_41619_()) return false;
        }
        return true;
    }
}
