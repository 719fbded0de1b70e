// Stand-in for the game's CompoundTag (NBT type 10): a map from keys to tags.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new HashMap<>();

    /** put */
    public Tag m_128365_(String key, Tag value) { return tags.put(key, value); }
    /** putString */
    public void m_128359_(String key, String value) { tags.put(key, StringTag.valueOf(value)); }
    /** putInt */
    public void m_128405_(String key, int value) { tags.put(key, IntTag.valueOf(value)); }
    /** putBoolean: a byte tag, 1 or 0 */
    public void m_128379_(String key, boolean value) { tags.put(key, ByteTag.valueOf((byte) (value ? 1 : 0))); }

    /** get */
    public Tag m_128423_(String key) { return tags.get(key); }
    /** contains */
    public boolean m_128441_(String key) { return tags.containsKey(key); }
    /** getTagType: the type id of the value, 0 when absent */
    public byte m_128435_(String key) { Tag t = tags.get(key); return t == null ? 0 : t.getId(); }
    /** getString: "" when absent or not a string */
    public String m_128461_(String key) { return tags.get(key) instanceof StringTag s ? s.getAsString() : ""; }
    /** getInt: 0 when absent or not a number */
    public int m_128451_(String key) { return tags.get(key) instanceof NumericTag n ? n.getAsInt() : 0; }
    /** getBoolean: false when absent or zero */
    public boolean m_128471_(String key) { return m_128451_(key) != 0; }
    /** getCompound: an empty compound when absent */
    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
    /** getList: the list when it holds elements of the given type (or is empty), else an empty list */
    public ListTag m_128437_(String key, int type) {
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.elementType() == type)) return l;
        return new ListTag();
    }
    /** getAllKeys */
    public Set<String> m_128431_() { return tags.keySet(); }
    /** isEmpty */
    public boolean m_128456_() { return tags.isEmpty(); }
    /** remove */
    public void m_128473_(String key) { tags.remove(key); }

    @Override public byte getId() { return 10; }

    /** copy: a deep copy */
    @Override public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
        return copy;
    }

    @Override public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().getId());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(0);
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
    @Override public String toString() {
        return new TreeMap<>(tags).entrySet().stream()
                .map(e -> (e.getKey().matches("[A-Za-z0-9._+-]+") ? e.getKey() : StringTag.valueOf(e.getKey()).toString()) + ":" + e.getValue())
                .collect(Collectors.joining(",", "{", "}"));
    }
}
