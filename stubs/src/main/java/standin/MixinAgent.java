// Part of the stand-in host: the Java agent (Premain-Class of the stand-in jar) that has the real
// Mixin library apply the mods' mixins to the stand-in's game, Forge and Create classes as they
// load. It boots Mixin on the stand-in's service (standin.mixin), adds every mixin config named by
// a MixinConfigs manifest attribute on the class path, moves Mixin to its DEFAULT phase, then
// passes each loaded class (not JDK, not libraries, not standin/) through Mixin's transformer.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.Manifest;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;

import standin.mixin.StandinMixinService;

public final class MixinAgent {

    /** Internal-name prefixes of classes never handed to Mixin. */
    private static final String[] SKIPPED = {
        "java/", "javax/", "jdk/", "sun/", "com/sun/",
        "org/spongepowered/", "org/objectweb/", "com/google/", "org/joml/",
        "org/junit/", "org/opentest4j/", "org/apache/", "org/jetbrains/", "org/apiguardian/",
        "standin/",
    };

    private static final List<String> CONFIGS = new ArrayList<>();
    private static final List<String> FAILURES = Collections.synchronizedList(new ArrayList<>());
    private static volatile IMixinTransformer transformer;

    private MixinAgent() {}

    /** The mixin configs the agent added, in order. */
    public static List<String> configs() {
        return Collections.unmodifiableList(CONFIGS);
    }

    /**
     * One line per mixin config that could not be added and per class whose transform threw
     * (name and exception); empty when everything applied.
     */
    public static List<String> failures() {
        synchronized (FAILURES) {
            return new ArrayList<>(FAILURES);
        }
    }

    /** The Mixin transformer in use, or null when the agent did not run. */
    public static IMixinTransformer transformer() {
        return transformer;
    }

    /**
     * Agent entry point. {@code args} may name extra mixin configs, comma-separated, added after
     * the ones found in manifests.
     */
    public static void premain(String args, Instrumentation inst) throws Exception {
        // Use this service even if another one on the class path would also claim to be valid.
        if (System.getProperty("mixin.service") == null) {
            System.setProperty("mixin.service", StandinMixinService.class.getName());
        }

        MixinBootstrap.init();

        // Nothing here tells Mixin which side it runs on; the stand-in game is a client with its
        // integrated server, so CLIENT (configs' "client" mixins apply) unless told otherwise.
        MixinEnvironment.getDefaultEnvironment().setSide(
                MixinEnvironment.Side.valueOf(System.getProperty("standin.mixin.side", "CLIENT")));

        Set<String> names = new LinkedHashSet<>(findManifestConfigs());
        if (args != null) {
            for (String name : args.split(",")) {
                if (!name.isBlank()) names.add(name.trim());
            }
        }
        for (String name : names) {
            try {
                Mixins.addConfiguration(name);
                CONFIGS.add(name);
            } catch (Throwable t) {
                // A config that cannot be read would abort the JVM from premain; report it and go on.
                FAILURES.add("config " + name + ": " + t);
                System.err.println("[standin MixinAgent] mixin config " + name + " could not be added:");
                t.printStackTrace(System.err);
            }
        }

        // MixinEnvironment.gotoPhase is package-private; a launcher would move through INIT to
        // DEFAULT once the game is about to load, which is now.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        IMixinTransformerFactory factory = StandinMixinService.getTransformerFactory();
        if (factory == null) {
            throw new IllegalStateException("Mixin did not offer a transformer factory to the stand-in service"
                    + " (is another IMixinService in use? mixin.service=" + System.getProperty("mixin.service") + ")");
        }
        transformer = factory.createTransformer();
        inst.addTransformer(new Transformer(transformer), false);
    }

    /** Every MixinConfigs manifest attribute on the system class path, split on commas. */
    private static List<String> findManifestConfigs() throws IOException {
        List<String> found = new ArrayList<>();
        Enumeration<URL> manifests = ClassLoader.getSystemResources("META-INF/MANIFEST.MF");
        while (manifests.hasMoreElements()) {
            URL url = manifests.nextElement();
            String value;
            try (InputStream in = url.openStream()) {
                value = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
            } catch (IOException e) {
                System.err.println("[standin MixinAgent] cannot read " + url + ": " + e);
                continue;
            }
            if (value == null) continue;
            for (String name : value.split(",")) {
                if (!name.isBlank()) found.add(name.trim());
            }
        }
        return found;
    }

    private static boolean skipped(String internalName) {
        for (String prefix : SKIPPED) {
            if (internalName.startsWith(prefix)) return true;
        }
        return false;
    }

    /** Hands each eligible class to Mixin; returns null when Mixin left it as it was. */
    private static final class Transformer implements ClassFileTransformer {
        private final IMixinTransformer mixin;

        Transformer(IMixinTransformer mixin) {
            this.mixin = mixin;
        }

        @Override
        public byte[] transform(ClassLoader loader, String className, Class<?> classBeingRedefined,
                                ProtectionDomain protectionDomain, byte[] classfileBuffer) {
            if (className == null || loader == null || classBeingRedefined != null || skipped(className)) {
                return null;
            }
            String name = className.replace('/', '.');
            try {
                byte[] result = mixin.transformClassBytes(name, name, classfileBuffer);
                return result == null || result == classfileBuffer ? null : result;
            } catch (Throwable t) {
                // The JVM would drop this silently and load the class unchanged; make it visible.
                FAILURES.add(name + ": " + t);
                System.err.println("[standin MixinAgent] mixin transform of " + name + " failed:");
                t.printStackTrace(System.err);
                return null;
            }
        }
    }
}
