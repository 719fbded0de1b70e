// Stand-in for the game's MapColor: the colour a block shows on maps.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor NONE = new MapColor(0);
    /** WATER */
    public static final MapColor f_283864_ = new MapColor(0x4040FF);

    public final int col;

    private MapColor(int col) { this.col = col; }
}
