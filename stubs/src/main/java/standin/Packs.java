// Part of the stand-in host: the packs the resource managers read: the mods' own resources (each class path entry
// with a META-INF/mods.toml) and the data pack folders given at start, later packs overriding earlier ones.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

final class Packs implements ResourceManager {
    private final List<Path> roots;
    private final String type;

    /** type is "data" (server data) or "assets" (client resources). */
    Packs(List<Path> roots, String type) {
        this.roots = roots;
        this.type = type;
    }

    @Override
    public Map<ResourceLocation, JsonElement> listJson(String folder) {
        Map<ResourceLocation, JsonElement> found = new LinkedHashMap<>();
        for (Path root : roots) {
            Path base = root.resolve(type);
            // Any root with a data or assets folder is read, and no pack.mcmeta is looked for,
            // unlike Minecraft, which does not load a folder pack without one.
            if (!Files.isDirectory(base)) continue;
            try (Stream<Path> namespaces = Files.list(base)) {
                for (Path ns : (Iterable<Path>) namespaces::iterator) {
                    Path dir = ns.resolve(folder);
                    if (!Files.isDirectory(dir)) continue;
                    try (Stream<Path> files = Files.walk(dir)) {
                        for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".json")).sorted()::iterator) {
                            String rel = dir.relativize(f).toString().replace('\\', '/');
                            String namespace = ns.getFileName().toString().replace("/", "");
                            ResourceLocation id = new ResourceLocation(namespace, rel.substring(0, rel.length() - ".json".length()));
                            try {
                                found.put(id, JsonParser.parseString(Files.readString(f)));
                            } catch (RuntimeException e) {
                                System.out.println("[error] Couldn't parse data file " + id + " from " + f + ": " + e.getMessage());
                            }
                        }
                    }
                }
            } catch (IOException e) {
                System.out.println("[error] Couldn't read pack " + root + ": " + e.getMessage());
            }
        }
        return found;
    }
}
