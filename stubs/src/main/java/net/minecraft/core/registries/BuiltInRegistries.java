// Stand-in for the game's BuiltInRegistries: the vanilla registries, shared with Forge's view of them.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.registries.ForgeRegistries;

public class BuiltInRegistries {
    /** RECIPE_TYPE */
    public static final Registry<RecipeType<?>> f_256990_ = (Registry<RecipeType<?>>) ForgeRegistries.RECIPE_TYPES;
}
