// Stand-in for the game's Language: the loaded translations (the host fills in English names of vanilla content).
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

public class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> entries = new HashMap<>();

    public static Language getInstance() { return INSTANCE; }

    public String getOrDefault(String key) { return entries.getOrDefault(key, key); }
    public void put(String key, String value) { entries.put(key, value); }
}
