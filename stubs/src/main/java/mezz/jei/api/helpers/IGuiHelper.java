// Stand-in for JEI's mezz.jei.api.helpers.IGuiHelper: makes the drawables a category uses.
package mezz.jei.api.helpers;

import mezz.jei.api.gui.drawable.IDrawable;
import net.minecraft.world.item.ItemStack;

public interface IGuiHelper {
    IDrawable createBlankDrawable(int width, int height);

    IDrawable createDrawableItemStack(ItemStack stack);

    /** JEI's 18x18 slot frame. */
    IDrawable getSlotDrawable();
}
