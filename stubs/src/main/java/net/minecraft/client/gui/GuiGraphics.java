// Stand-in for the game's net.minecraft.client.gui.GuiGraphics: there is no screen here, so it
// records, in order, every operation it is asked to paint (fills, strings, textures, item stacks),
// each readable as one line of text.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    /**
     * One painted operation. kind is "fill", "text", "blit" or "item"; (x1, y1)-(x2, y2) is the
     * painted area; text is the string, the texture id or the item stack.
     */
    public record Op(String kind, int x1, int y1, int x2, int y2, int color, String text, boolean shadow) {
        public int width() { return x2 - x1; }
        public int height() { return y2 - y1; }

        @Override
        public String toString() {
            return switch (kind) {
                case "fill" -> "fill " + x1 + "," + y1 + " to " + x2 + "," + y2 + " " + hex(color);
                case "text" -> "text \"" + text + "\" at " + x1 + "," + y1 + " " + hex(color) + (shadow ? " shadow" : "");
                case "blit" -> "blit " + text + " at " + x1 + "," + y1 + " " + width() + "x" + height();
                default -> kind + " " + text + " at " + x1 + "," + y1;
            };
        }

        private static String hex(int color) {
            return String.format("#%08X", color);
        }
    }

    private final List<Op> ops = new ArrayList<>();

    public GuiGraphics() {
    }

    /** fill(x1, y1, x2, y2, color): fills the rectangle between the two corners (in any order). */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        ops.add(new Op("fill", Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2),
                color, null, false));
    }

    /**
     * drawString(font, text, x, y, color, shadow): paints the text with its top-left corner at (x, y);
     * returns the x just past it (one more with a shadow, which sits a pixel to the right).
     */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        int width = font.m_92895_(text);
        ops.add(new Op("text", x, y, x + width, y + font.lineHeight, color, text, shadow));
        return x + width + (shadow ? 1 : 0);
    }

    /** Paints a width x height piece of a texture at (x, y). */
    public void blit(ResourceLocation texture, int x, int y, int width, int height) {
        ops.add(new Op("blit", x, y, x + width, y + height, 0xFFFFFFFF, String.valueOf(texture), false));
    }

    /** Paints an item stack's 16x16 icon at (x, y). */
    public void renderItem(ItemStack stack, int x, int y) {
        ops.add(new Op("item", x, y, x + 16, y + 16, 0xFFFFFFFF, String.valueOf(stack), false));
    }

    /** What has been painted so far, in order. */
    public List<Op> ops() {
        return Collections.unmodifiableList(ops);
    }
}
