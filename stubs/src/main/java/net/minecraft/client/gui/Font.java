// Stand-in for the game's net.minecraft.client.gui.Font: measures text. There are no glyphs here;
// the stand-in's own plain rule is that every character is 5 px wide with 1 px between characters,
// so a string of n characters is 6n - 1 px wide (0 when empty). Lines are 9 px high.
package net.minecraft.client.gui;

public class Font {
    public final int lineHeight = 9;

    public Font() {
    }

    /** width(String): 6 px per character, less the spacing after the last one. */
    public int m_92895_(String text) {
        if (text == null || text.isEmpty()) return 0;
        return text.codePointCount(0, text.length()) * 6 - 1;
    }
}
