// Stand-in for JEI's mezz.jei.api.gui.builder.IRecipeLayoutBuilder: where a category lays out slots.
package mezz.jei.api.gui.builder;

import mezz.jei.api.recipe.RecipeIngredientRole;

public interface IRecipeLayoutBuilder {
    /** Adds a slot whose 16x16 ingredient area starts at (x, y) in the recipe's area. */
    IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y);
}
