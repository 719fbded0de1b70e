// Stand-in for the game's Component: chat text, literal or translated, with appended siblings.
package net.minecraft.network.chat;

public interface Component {
    /** literal */
    static MutableComponent m_237113_(String text) { return new MutableComponent(text, false); }
    /** translatable */
    static MutableComponent m_237115_(String key) { return new MutableComponent(key, true); }

    String getString();
    /** copy */
    MutableComponent m_6881_();
}
