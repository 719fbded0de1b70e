// Part of the stand-in host (Forge's mod discovery): finds the class path entries that hold a META-INF/mods.toml,
// reads their mod ids, and reads (with ASM, without loading them) which classes carry @Mod,
// @Mod.EventBusSubscriber or @JeiPlugin.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

final class ModScanner {
    /** One class path entry with a mods.toml: its root, its mod ids in order, and its annotated classes. */
    record ModFile(Path root, List<String> modIds, List<String> modClasses, List<Subscriber> subscribers, List<String> jeiPlugins) { }

    record Subscriber(String className, String modid, boolean modBus) { }

    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"");

    private ModScanner() { }

    static List<ModFile> scan() {
        List<ModFile> found = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(java.io.File.pathSeparator)) {
            Path path = Path.of(entry);
            Path root = rootOf(path);
            if (root == null || !Files.exists(root.resolve("META-INF/mods.toml"))) continue;
            found.add(read(root));
        }
        return found;
    }

    /** A directory is its own root; a jar is opened as a file system. */
    static Path rootOf(Path path) {
        try {
            if (Files.isDirectory(path)) return path;
            if (!Files.isRegularFile(path) || !path.toString().endsWith(".jar")) return null;
            FileSystem fs;
            URI uri = URI.create("jar:" + path.toUri());
            try {
                fs = FileSystems.newFileSystem(uri, Map.of());
            } catch (java.nio.file.FileSystemAlreadyExistsException e) {
                fs = FileSystems.getFileSystem(uri);
            }
            return fs.getPath("/");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static ModFile read(Path root) {
        ModFile file = new ModFile(root, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        try {
            boolean inMods = false;
            for (String line : Files.readAllLines(root.resolve("META-INF/mods.toml"))) {
                // Mod ids are matched line by line, not parsed as TOML: only a double-quoted modId
                // inside a table whose header line is exactly [[mods]] counts, so a single-quoted
                // id or a header with a trailing comment is missed, unlike Forge.
                if (line.trim().startsWith("[")) inMods = line.trim().equals("[[mods]]");
                Matcher m = MOD_ID.matcher(line);
                if (inMods && m.find()) file.modIds().add(m.group(1));
            }
            try (Stream<Path> classes = Files.walk(root)) {
                for (Path p : (Iterable<Path>) classes.filter(p -> p.toString().endsWith(".class"))::iterator) {
                    try (InputStream in = Files.newInputStream(p)) {
                        new ClassReader(in).accept(new Visitor(file), ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return file;
    }

    private static final class Visitor extends ClassVisitor {
        private final ModFile file;
        private String name;

        Visitor(ModFile file) {
            super(Opcodes.ASM9);
            this.file = file;
        }

        @Override public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
            this.name = name.replace('/', '.');
        }

        @Override public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
            switch (descriptor) {
                case "Lnet/minecraftforge/fml/common/Mod;" -> file.modClasses().add(name);
                case "Lmezz/jei/api/JeiPlugin;" -> file.jeiPlugins().add(name);
                case "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;" -> {
                    String[] modid = {""};
                    boolean[] modBus = {false};
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        // Only modid and bus are read, not the value (Dist) array, so every
                        // subscriber is recorded whatever sides it names, unlike Forge, which
                        // registers it only on those sides.
                        @Override public void visit(String key, Object value) { if (key.equals("modid")) modid[0] = (String) value; }
                        @Override public void visitEnum(String key, String desc, String value) { if (key.equals("bus")) modBus[0] = value.equals("MOD"); }
                        @Override public void visitEnd() { file.subscribers().add(new Subscriber(name, modid[0], modBus[0])); }
                    };
                }
                default -> { }
            }
            return null;
        }
    }
}
