// Stand-in for the game's Items: the vanilla items the mods, their data and the examples name.
package net.minecraft.world.item;

import net.minecraft.core.MappedRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only the items listed here are registered; the game's Items holds every vanilla item.
 */
public class Items {
    /** AIR */
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    /** GLASS_BOTTLE */
    public static final Item f_42590_ = register("glass_bottle", new BottleItem(new Item.Properties()));
    /** POTION */
    public static final Item f_42589_ = register("potion", new PotionItem(new Item.Properties().m_41487_(1)));
    /** BOWL */
    public static final Item f_42399_ = register("bowl", new Item(new Item.Properties()));
    /** MUSHROOM_STEW */
    public static final Item f_42400_ = register("mushroom_stew", new BowlFoodItem(new Item.Properties().m_41487_(1).food(6, 0.6f)));
    /** RABBIT_STEW */
    public static final Item f_42699_ = register("rabbit_stew", new BowlFoodItem(new Item.Properties().m_41487_(1).food(10, 0.6f)));
    /** BEETROOT_SOUP */
    public static final Item f_42734_ = register("beetroot_soup", new BowlFoodItem(new Item.Properties().m_41487_(1).food(6, 0.6f)));
    /** SUSPICIOUS_STEW */
    public static final Item f_42718_ = register("suspicious_stew", new SuspiciousStewItem(new Item.Properties().m_41487_(1).food(6, 0.6f)));
    /** BUCKET */
    public static final Item f_42446_ = register("bucket", new BucketItem(Fluids.f_76191_, new Item.Properties().m_41487_(16)));
    /** WATER_BUCKET */
    public static final Item f_42447_ = register("water_bucket", new BucketItem(Fluids.f_76193_, new Item.Properties().m_41487_(1)));
    /** LAVA_BUCKET */
    public static final Item f_42448_ = register("lava_bucket", new BucketItem(Fluids.f_76195_, new Item.Properties().m_41487_(1)));
    /** POWDER_SNOW_BUCKET */
    public static final Item f_151055_ = register("powder_snow_bucket", new Item(new Item.Properties().m_41487_(1)));
    /** CAULDRON */
    public static final Item f_42544_ = block(Blocks.f_50256_);
    public static final Item STONE = block(Blocks.STONE);
    public static final Item DIRT = block(Blocks.DIRT);
    public static final Item MAGMA_BLOCK = block(Blocks.MAGMA_BLOCK);
    public static final Item CAMPFIRE = block(Blocks.CAMPFIRE);
    public static final Item SOUL_CAMPFIRE = block(Blocks.SOUL_CAMPFIRE);
    public static final Item SUGAR = register("sugar", new Item(new Item.Properties()));
    public static final Item APPLE = register("apple", new Item(new Item.Properties().food(4, 0.3f)));
    public static final Item GLOWSTONE_DUST = register("glowstone_dust", new Item(new Item.Properties()));
    /**
     * Redstone is a plain item here; in the game it is a block item that places redstone wire.
     */
    public static final Item REDSTONE = register("redstone", new Item(new Item.Properties()));
    public static final Item GUNPOWDER = register("gunpowder", new Item(new Item.Properties()));
    public static final Item WHEAT = register("wheat", new Item(new Item.Properties()));
    /**
     * Brown mushroom is a plain item here, while the game makes it the item form of the brown
     * mushroom block.
     */
    public static final Item BROWN_MUSHROOM = register("brown_mushroom", new Item(new Item.Properties()));

    private static Item block(Block block) {
        return register(ForgeRegistries.BLOCKS.getKey(block).m_135815_(), new BlockItem(block, new Item.Properties()));
    }

    private static <T extends Item> T register(String name, T item) {
        return ((MappedRegistry<Item>) ForgeRegistries.ITEMS).register(new ResourceLocation(name), item);
    }
}
