// Stand-in for JEI's mezz.jei.api.recipe.IFocusGroup: what the user looked up when opening a
// recipe (the project reads none of its members; the stand-in runtime passes an empty group).
package mezz.jei.api.recipe;

public interface IFocusGroup {
}
