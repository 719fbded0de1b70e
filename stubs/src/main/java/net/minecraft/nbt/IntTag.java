// Stand-in for the game's IntTag (NBT type 3).
package net.minecraft.nbt;

public class IntTag extends NumericTag {
    private IntTag(int v) { super(3, v); }
    public static IntTag valueOf(int v) { return new IntTag(v); }
}
