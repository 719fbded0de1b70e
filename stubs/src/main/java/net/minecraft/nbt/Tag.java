// Stand-in for the game's NBT Tag: the common type of all NBT values, with the binary form used on the wire.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte getId();
    Tag m_6426_();
    void write(DataOutput out) throws IOException;

    /**
     * Types 7, 11 and 12 (byte, int and long arrays) throw an IOException here, though the game
     * reads them.
     */
    static Tag read(byte id, DataInput in) throws IOException {
        switch (id) {
            case 1: return ByteTag.valueOf(in.readByte());
            case 2: return new NumericTag(2, in.readShort());
            case 3: return IntTag.valueOf(in.readInt());
            case 4: return new NumericTag(4, in.readLong());
            case 5: return new NumericTag(5, in.readFloat());
            case 6: return new NumericTag(6, in.readDouble());
            case 8: return StringTag.valueOf(in.readUTF());
            case 9: {
                ListTag list = new ListTag();
                byte type = in.readByte();
                int n = in.readInt();
                for (int i = 0; i < n; i++) list.add(read(type, in));
                return list;
            }
            case 10: {
                CompoundTag tag = new CompoundTag();
                byte type;
                while ((type = in.readByte()) != 0) {
                    String key = in.readUTF();
                    tag.m_128365_(key, read(type, in));
                }
                return tag;
            }
            default: throw new IOException("Unknown NBT tag type " + id);
        }
    }
}
