// Stand-in for the game's MutableComponent: text (literal or a translation key) with a style and siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final boolean translatable;
    private final List<ChatFormatting> style = new ArrayList<>();
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    /** withStyle */
    public MutableComponent m_130940_(ChatFormatting format) { style.add(format); return this; }
    /** append */
    public MutableComponent m_7220_(Component sibling) { siblings.add(sibling); return this; }

    /**
     * Returns a list of formats in the order they were added; the game's getStyle returns one
     * merged Style object.
     */
    public List<ChatFormatting> getStyle() { return style; }

    @Override public String getString() {
        StringBuilder b = new StringBuilder(translatable ? Language.getInstance().getOrDefault(text) : text);
        for (Component c : siblings) b.append(c.getString());
        return b.toString();
    }

    @Override public MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(text, translatable);
        copy.style.addAll(style);
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override public String toString() { return getString(); }
}
