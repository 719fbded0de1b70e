// Stand-in for the game's net.minecraft.world.item.crafting.RecipeType: a marker registered under
// its id (BuiltInRegistries.f_256990_ / ForgeRegistries.RECIPE_TYPES); prints as that id.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;

public interface RecipeType<T extends Recipe<?>> {
    static <T extends Recipe<?>> RecipeType<T> simple(ResourceLocation id) {
        return new RecipeType<T>() {
            @Override
            public String toString() {
                return id.toString();
            }
        };
    }
}
