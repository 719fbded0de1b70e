// Stand-in for the game's TagParser: reads SNBT text ({key:"v",n:3,f:1.5f,l:[1,2]}) into tags.
package net.minecraft.nbt;

public class TagParser {
    private final String s;
    private int i;

    private TagParser(String s) { this.s = s; }

    /** parseTag: the SNBT text must be one compound. */
    public static CompoundTag m_129359_(String snbt) throws Exception {
        TagParser p = new TagParser(snbt);
        CompoundTag tag = p.compound();
        p.ws();
        if (p.i < p.s.length()) throw p.error("Unexpected trailing data");
        return tag;
    }

    private Exception error(String msg) { return new Exception(msg + " at position " + i + ": " + s); }
    private void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }
    private void expect(char c) throws Exception {
        ws();
        if (i >= s.length() || s.charAt(i) != c) throw error("Expected '" + c + "'");
        i++;
    }
    private boolean peek(char c) { ws(); return i < s.length() && s.charAt(i) == c; }

    private CompoundTag compound() throws Exception {
        expect('{');
        CompoundTag tag = new CompoundTag();
        if (peek('}')) { i++; return tag; }
        do {
            ws();
            String key = string();
            if (key.isEmpty()) throw error("Expected key");
            expect(':');
            tag.m_128365_(key, value());
        } while (next('}'));
        return tag;
    }

    private boolean next(char close) throws Exception {
        ws();
        if (i < s.length() && s.charAt(i) == ',') { i++; return true; }
        expect(close);
        return false;
    }

    private Tag value() throws Exception {
        ws();
        if (peek('{')) return compound();
        if (peek('[')) {
            i++;
            ListTag list = new ListTag();
            if (peek(']')) { i++; return list; }
            // Elements of mixed types are accepted, and typed arrays such as [I;1,2] fail; the
            // game rejects mixed lists and parses [B;...], [I;...] and [L;...] arrays.
            do { list.add(value()); } while (next(']'));
            return list;
        }
        boolean quoted = i < s.length() && (s.charAt(i) == '"' || s.charAt(i) == '\'');
        String text = string();
        if (quoted) return StringTag.valueOf(text);
        if (text.isEmpty()) throw error("Expected value");
        return number(text);
    }

    private String string() throws Exception {
        ws();
        if (i < s.length() && (s.charAt(i) == '"' || s.charAt(i) == '\'')) {
            char q = s.charAt(i++);
            StringBuilder b = new StringBuilder();
            while (i < s.length() && s.charAt(i) != q) {
                char c = s.charAt(i++);
                // Any escaped character is kept as it is; the game accepts only an escaped
                // backslash or closing quote and fails on any other.
                if (c == '\\' && i < s.length()) c = s.charAt(i++);
                b.append(c);
            }
            if (i >= s.length()) throw error("Unterminated string");
            i++;
            return b.toString();
        }
        int start = i;
        // As in the game, ':' is not allowed unquoted, so a bare key always ends at its ':'.
        while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || "_-.+".indexOf(s.charAt(i)) >= 0)) i++;
        return s.substring(start, i);
    }

    private static Tag number(String t) {
        try {
            char last = Character.toLowerCase(t.charAt(t.length() - 1));
            String body = t.substring(0, t.length() - 1);
            switch (last) {
                case 'b': if (body.matches("-?\\d+")) return ByteTag.valueOf(Byte.parseByte(body)); break;
                case 's': if (body.matches("-?\\d+")) return new NumericTag(2, Short.parseShort(body)); break;
                case 'l': if (body.matches("-?\\d+")) return new NumericTag(4, Long.parseLong(body)); break;
                case 'f': return new NumericTag(5, Float.parseFloat(body));
                case 'd': return new NumericTag(6, Double.parseDouble(body));
                default:
            }
            if (t.matches("-?\\d+")) return IntTag.valueOf(Integer.parseInt(t));
            if (t.matches("-?\\d*\\.\\d+")) return new NumericTag(6, Double.parseDouble(t));
            // Only lower-case true and false become bytes here; the game ignores case.
            if (t.equals("true") || t.equals("false")) return ByteTag.valueOf((byte) (t.equals("true") ? 1 : 0));
        } catch (NumberFormatException ignored) {
        }
        return StringTag.valueOf(t);
    }
}
