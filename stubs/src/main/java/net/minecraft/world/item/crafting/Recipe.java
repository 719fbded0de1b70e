// Stand-in for the game's net.minecraft.world.item.crafting.Recipe: a recipe has an id, a type,
// ingredients and a test against a container (only what the Create bridge and Create's stand-in use).
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;

public interface Recipe<C extends Container> {
    /** matches(container, level) */
    boolean m_5818_(C container, Level level);

    /** getIngredients (the game's NonNullList is a List too) */
    List<Ingredient> m_7527_();

    ResourceLocation getId();

    RecipeType<?> getType();
}
