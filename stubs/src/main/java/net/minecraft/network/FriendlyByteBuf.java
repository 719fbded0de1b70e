// Stand-in for the game's FriendlyByteBuf: a byte buffer with the game's encodings (var-ints, UTF strings,
// resource locations, NBT).
package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    private final DataInputStream in;

    /**
     * A buffer made this way can only be written, and one made from bytes can only be read; unlike
     * the game's buffer, nothing written can be read back.
     */
    public FriendlyByteBuf() { in = null; }
    public FriendlyByteBuf(byte[] data) { in = new DataInputStream(new ByteArrayInputStream(data)); }

    public byte[] toByteArray() { return bytes.toByteArray(); }

    private interface Io<T> { T run() throws IOException; }
    private static <T> T io(Io<T> op) {
        try { return op.run(); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public FriendlyByteBuf writeByte(int b) { io(() -> { out.writeByte(b); return null; }); return this; }
    public byte readByte() { return io(in::readByte); }
    public FriendlyByteBuf writeBoolean(boolean b) { return writeByte(b ? 1 : 0); }
    public boolean readBoolean() { return readByte() != 0; }

    /** writeVarInt */
    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        return writeByte(value);
    }

    /** readVarInt */
    public int m_130242_() {
        int value = 0, shift = 0;
        byte b;
        do {
            b = readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
            if (shift > 35) throw new RuntimeException("VarInt too big");
        } while ((b & 0x80) != 0);
        return value;
    }

    /** writeUtf */
    public FriendlyByteBuf m_130070_(String s) {
        // No length limit is applied here; the game refuses strings longer than 32767 characters,
        // both when writing and when reading.
        byte[] data = s.getBytes(StandardCharsets.UTF_8);
        m_130130_(data.length);
        io(() -> { out.write(data); return null; });
        return this;
    }

    /** readUtf */
    public String m_130277_() {
        byte[] data = new byte[m_130242_()];
        io(() -> { in.readFully(data); return null; });
        return new String(data, StandardCharsets.UTF_8);
    }

    /** writeResourceLocation */
    public FriendlyByteBuf m_130085_(ResourceLocation id) { return m_130070_(id.toString()); }
    /** readResourceLocation */
    public ResourceLocation m_130281_() { return new ResourceLocation(m_130277_()); }

    /** writeNbt: a type byte (0 for null), then the compound's binary form */
    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        if (tag == null) return writeByte(0);
        writeByte(10);
        io(() -> { out.writeUTF(""); tag.write(out); return null; });
        return this;
    }

    /** readNbt */
    public CompoundTag m_130260_() {
        byte type = readByte();
        if (type == 0) return null;
        return io(() -> { in.readUTF(); return (CompoundTag) Tag.read(type, in); });
    }
}
