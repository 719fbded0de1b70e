// Stand-in for the game's ByteTag (NBT type 1), also used for booleans.
package net.minecraft.nbt;

public class ByteTag extends NumericTag {
    private ByteTag(byte v) { super(1, v); }
    public static ByteTag valueOf(byte v) { return new ByteTag(v); }
}
