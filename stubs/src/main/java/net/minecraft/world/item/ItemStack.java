// Stand-in for the game's ItemStack (with Forge's capabilities): an item, a count and an optional tag. Capability
// providers are gathered on first use, from the item's initCapabilities and from AttachCapabilitiesEvent, as Forge
// gathers them when a stack is made.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Direction;
import net.minecraft.core.MappedRegistry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((ItemLike) null, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;
    private List<ICapabilityProvider> capabilities;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    /** getItem */
    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }
    /** isEmpty */
    public boolean m_41619_() { return this == EMPTY || item == null || item == Items.f_41852_ || count <= 0; }
    /** getCount */
    public int m_41613_() { return m_41619_() ? 0 : count; }
    /** setCount */
    public void m_41764_(int count) { this.count = count; }
    /** shrink */
    public void m_41774_(int n) { count -= n; }
    public void grow(int n) { count += n; }

    /** copy */
    public ItemStack m_41777_() {
        // Capability data is not carried over; Forge's copy passes the stack's serialized
        // capabilities to the new stack, while here the copy gathers fresh providers on first use.
        if (m_41619_()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }

    /** hasTag */
    public boolean m_41782_() { return !m_41619_() && tag != null && !tag.m_128456_(); }
    /** getTag */
    public CompoundTag m_41783_() { return tag; }
    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }
    /** setTag */
    public void m_41751_(CompoundTag tag) { this.tag = tag; }

    /** getHoverName */
    public Component m_41611_() { return m_41720_().m_7626_(this); }

    /** is(TagKey) */
    public boolean m_204117_(TagKey<Item> tagKey) { return ((MappedRegistry<Item>) ForgeRegistries.ITEMS).isIn(tagKey, m_41720_()); }

    public int getMaxStackSize() { return m_41720_().m_41459_(); }
    public int getUseDuration() { return m_41720_().m_8105_(this); }
    public UseAnim getUseAnimation() { return m_41720_().m_6164_(this); }
    public ItemStack finishUsingItem(Level level, LivingEntity entity) { return m_41720_().m_5922_(this, level, entity); }

    public static boolean isSameItemSameTags(ItemStack a, ItemStack b) {
        // Capabilities are not compared here; Forge's version also requires the two stacks'
        // capabilities to be compatible.
        return a.m_41720_() == b.m_41720_() && java.util.Objects.equals(a.tag, b.tag);
    }

    public <T> LazyOptional<T> getCapability(Capability<T> cap) { return getCapability(cap, null); }

    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (m_41619_()) return LazyOptional.empty();
        if (capabilities == null) {
            capabilities = new ArrayList<>();
            ICapabilityProvider own = item.initCapabilities(this, null);
            if (own != null) capabilities.add(own);
            AttachCapabilitiesEvent<ItemStack> event = new AttachCapabilitiesEvent<>(this);
            MinecraftForge.EVENT_BUS.post(event);
            capabilities.addAll(event.getCapabilities().values());
        }
        for (ICapabilityProvider provider : capabilities) {
            LazyOptional<T> found = provider.getCapability(cap, side);
            if (found.isPresent()) return found;
        }
        return LazyOptional.empty();
    }

    @Override public String toString() {
        return m_41613_() + " " + ForgeRegistries.ITEMS.getKey(m_41720_()) + (m_41782_() ? " " + tag : "");
    }
}
