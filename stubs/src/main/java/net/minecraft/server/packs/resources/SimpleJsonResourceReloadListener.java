// Stand-in for the game's SimpleJsonResourceReloadListener: on a reload, gathers the JSON files of its folder and
// hands them, by id, to apply (the resource manager parses them; the given Gson is not needed for that).
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimpleJsonResourceReloadListener implements PreparableReloadListener {
    private final String directory;

    public SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.directory = directory;
    }

    /** apply */
    protected abstract void m_5787_(Map<ResourceLocation, JsonElement> objects, ResourceManager manager, ProfilerFiller profiler);

    @Override
    public void reload(ResourceManager manager) {
        m_5787_(manager.listJson(directory), manager, ProfilerFiller.EMPTY);
    }

}
