// Stand-in for the game's net.minecraft.world.item.crafting.RecipeManager: holds recipes by type and
// id (added by code; nothing here reads JSON recipes) and answers the game's lookups over them.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private final Map<RecipeType<?>, Map<ResourceLocation, Recipe<?>>> byType = new LinkedHashMap<>();

    /** Adds (or replaces, by id) one recipe. */
    public void add(Recipe<?> recipe) {
        byType.computeIfAbsent(recipe.getType(), t -> new LinkedHashMap<>()).put(recipe.getId(), recipe);
    }

    /** Drops every recipe held and holds these instead (what a reload does). */
    public void replaceAll(Collection<? extends Recipe<?>> recipes) {
        byType.clear();
        recipes.forEach(this::add);
    }

    public Collection<Recipe<?>> getRecipes() {
        List<Recipe<?>> all = new ArrayList<>();
        byType.values().forEach(m -> all.addAll(m.values()));
        return all;
    }

    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> List<T> getAllRecipesFor(RecipeType<T> type) {
        return new ArrayList<>((Collection<T>) (Collection<?>) byType.getOrDefault(type, Map.of()).values());
    }

    /** getRecipeFor: the first recipe of this type that matches the container. */
    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) {
        for (T recipe : this.<C, T>getAllRecipesFor(type)) {
            if (recipe.m_5818_(container, level)) return Optional.of(recipe);
        }
        return Optional.empty();
    }

    /** getRecipesFor: every recipe of this type that matches the container, in the order they were added. */
    public <C extends Container, T extends Recipe<C>> List<T> m_44056_(RecipeType<T> type, C container, Level level) {
        List<T> found = new ArrayList<>();
        for (T recipe : this.<C, T>getAllRecipesFor(type)) {
            if (recipe.m_5818_(container, level)) found.add(recipe);
        }
        return found;
    }
}
