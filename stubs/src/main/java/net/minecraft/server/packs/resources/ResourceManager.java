// Stand-in for the game's ResourceManager: the JSON resources under a folder of every pack, by id.
package net.minecraft.server.packs.resources;

import com.google.gson.JsonElement;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    /** Every "<root>/<namespace>/<folder>/**.json" of the packs, keyed "<namespace>:<path below folder, no .json>";
     * a later pack overrides an earlier one. Files that are not valid JSON are reported and left out. */
    Map<ResourceLocation, JsonElement> listJson(String folder);
}
