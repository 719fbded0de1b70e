// Stand-in for Forge's ForgeRegistries: the game's registries as Forge exposes them.
package net.minecraftforge.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidType;

/**
 * In Forge, FLUID_TYPES is a Supplier of the registry rather than the registry itself, and the
 * registries are Forge's own registry class. Here each one is a MappedRegistry built when this
 * class loads.
 */
public class ForgeRegistries {
    public static final class Keys {
        public static final ResourceKey<Registry<Block>> BLOCKS = Registries.f_256747_;
        public static final ResourceKey<Registry<Item>> ITEMS = Registries.f_256913_;
        public static final ResourceKey<Registry<Fluid>> FLUIDS = Registries.f_256808_;
        public static final ResourceKey<Registry<FluidType>> FLUID_TYPES = ResourceKey.createRegistryKey(new ResourceLocation("forge", "fluid_type"));
        public static final ResourceKey<Registry<MobEffect>> MOB_EFFECTS = ResourceKey.createRegistryKey(new ResourceLocation("mob_effect"));
        public static final ResourceKey<Registry<Potion>> POTIONS = ResourceKey.createRegistryKey(new ResourceLocation("potion"));
        public static final ResourceKey<Registry<BlockEntityType<?>>> BLOCK_ENTITY_TYPES = ResourceKey.createRegistryKey(new ResourceLocation("block_entity_type"));
        public static final ResourceKey<Registry<RecipeType<?>>> RECIPE_TYPES = Registries.RECIPE_TYPE;
    }

    // Registration order is the order the host fires the registry events in.
    public static final IForgeRegistry<FluidType> FLUID_TYPES = new MappedRegistry<>(Keys.FLUID_TYPES);
    public static final IForgeRegistry<Block> BLOCKS = new MappedRegistry<>(Keys.BLOCKS);
    public static final IForgeRegistry<Fluid> FLUIDS = new MappedRegistry<>(Keys.FLUIDS);
    public static final IForgeRegistry<Item> ITEMS = new MappedRegistry<>(Keys.ITEMS);
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = new MappedRegistry<>(Keys.MOB_EFFECTS);
    public static final IForgeRegistry<Potion> POTIONS = new MappedRegistry<>(Keys.POTIONS);
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = new MappedRegistry<>(Keys.BLOCK_ENTITY_TYPES);
    public static final IForgeRegistry<RecipeType<?>> RECIPE_TYPES = new MappedRegistry<>(Keys.RECIPE_TYPES);
}
