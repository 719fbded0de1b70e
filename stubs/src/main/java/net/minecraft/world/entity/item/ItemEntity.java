// Stand-in for the game's ItemEntity: an item stack lying in the world; stacks of the same item lying within half a
// block of each other merge, up to the item's stack size.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class ItemEntity extends Entity {
    private final ItemStack item;
    private int pickupDelay;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(level);
        this.item = item;
        setPos(x, y, z);
    }

    /** getItem */
    public ItemStack m_32055_() { return item; }
    public void setPickUpDelay(int ticks) { pickupDelay = ticks; }
    public boolean hasPickUpDelay() { return pickupDelay > 0; }

    @Override
    public void tick() {
        super.tick();
        if (pickupDelay > 0) pickupDelay--;
        if (item.m_41619_()) m_146870_();
        if (isRemoved()) return;
        for (ItemEntity other : level.m_45976_(ItemEntity.class, new AABB(x, y, z, x, y, z).m_82377_(0.5, 0.5, 0.5))) {
            if (other == this || !ItemStack.isSameItemSameTags(item, other.item)
                    || item.m_41613_() + other.item.m_41613_() > item.getMaxStackSize()) continue;
            item.grow(other.item.m_41613_());
            other.item.m_41764_(0);
            other.m_146870_();
        }
    }

    @Override public String toString() { return "ItemEntity[" + item + " at " + x + ", " + y + ", " + z + "]"; }
}
