// Stand-in for the game's net.minecraft.world.item.crafting.Ingredient: accepts a stack whose item is
// one of the given items, or is in the given item tag.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public final class Ingredient implements Predicate<ItemStack> {
    private final List<Item> items;
    private final TagKey<Item> tag;

    private Ingredient(List<Item> items, TagKey<Item> tag) {
        this.items = items;
        this.tag = tag;
    }

    public static Ingredient of(ItemLike... items) {
        return new Ingredient(Stream.of(items).map(ItemLike::m_5456_).toList(), null);
    }

    public static Ingredient of(TagKey<Item> tag) {
        return new Ingredient(List.of(), tag);
    }

    @Override
    public boolean test(ItemStack stack) {
        // An empty stack never matches here, even for an ingredient with no items, which in the
        // game matches exactly the empty stack.
        if (stack == null || stack.m_41619_()) return false;
        if (tag != null) return stack.m_204117_(tag);
        return items.contains(stack.m_41720_());
    }

    @Override
    public String toString() {
        if (tag != null) return "#" + tag.location();
        return items.stream().map(i -> String.valueOf(ForgeRegistries.ITEMS.getKey(i)))
                .collect(Collectors.joining("|"));
    }
}
