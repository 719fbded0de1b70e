// Stand-in for the game's RenderType: which render pass geometry goes into.
package net.minecraft.client.renderer;

public class RenderType {
    private static final RenderType TRANSLUCENT = new RenderType("translucent");
    private final String name;

    private RenderType(String name) { this.name = name; }

    /** translucent */
    public static RenderType m_110451_() { return TRANSLUCENT; }

    @Override public String toString() { return name; }
}
