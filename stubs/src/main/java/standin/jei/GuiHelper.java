// Stand-in for JEI's own gui helper and drawables (not JEI's API): JEI's part of IJeiHelpers and
// IGuiHelper, whose drawables paint onto the recording GuiGraphics.
package standin.jei;

import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

final class GuiHelper implements IGuiHelper, IJeiHelpers {
    /** The texture JEI's slot frame is painted from; JeiRuntime finds slot frames by it. */
    static final ResourceLocation SLOT_TEXTURE = new ResourceLocation("jei", "textures/gui/slot.png");
    static final int SLOT_SIZE = 18;

    /** Paints nothing; only has a size. */
    record Blank(int getWidth, int getHeight) implements IDrawable {
        @Override
        public void draw(GuiGraphics guiGraphics, int xOffset, int yOffset) {
        }
    }

    /** An item stack's 16x16 icon. */
    record ItemStackDrawable(ItemStack stack) implements IDrawable {
        @Override public int getWidth() { return 16; }
        @Override public int getHeight() { return 16; }

        @Override
        public void draw(GuiGraphics guiGraphics, int xOffset, int yOffset) {
            guiGraphics.renderItem(stack, xOffset, yOffset);
        }
    }

    /** JEI's 18x18 slot frame. */
    record SlotDrawable() implements IDrawable {
        @Override public int getWidth() { return SLOT_SIZE; }
        @Override public int getHeight() { return SLOT_SIZE; }

        @Override
        public void draw(GuiGraphics guiGraphics, int xOffset, int yOffset) {
            guiGraphics.blit(SLOT_TEXTURE, xOffset, yOffset, SLOT_SIZE, SLOT_SIZE);
        }
    }

    private final SlotDrawable slot = new SlotDrawable();

    @Override
    public IDrawable createBlankDrawable(int width, int height) {
        return new Blank(width, height);
    }

    @Override
    public IDrawable createDrawableItemStack(ItemStack stack) {
        return new ItemStackDrawable(stack.m_41777_());
    }

    @Override
    public IDrawable getSlotDrawable() {
        return slot;
    }

    @Override
    public IGuiHelper getGuiHelper() {
        return this;
    }
}
