// Stand-in for Forge's ModList: the mods the loader found (every modId of every META-INF/mods.toml on the class path).
package net.minecraftforge.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> mods = new LinkedHashSet<>();

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return mods.contains(modId); }
    public void add(String modId) { mods.add(modId); }
}
