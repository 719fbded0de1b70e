// Stand-in for JEI's mezz.jei.api.gui.ingredient.IRecipeSlotsView: the view of a recipe's laid-out
// slots that JEI hands to draw and getTooltipStrings (the project reads none of its members).
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotsView {
}
