// Stand-in for JEI's mezz.jei.api.recipe.RecipeIngredientRole: what a slot's ingredient is for.
package mezz.jei.api.recipe;

public enum RecipeIngredientRole {
    INPUT, OUTPUT, CATALYST, RENDER_ONLY
}
