// Part of the stand-in host: the logger Mixin writes to. Warnings and errors go to stderr so a
// mixin that fails to apply is seen; info and below only with -Dstandin.mixin.verbose=true.
package standin.mixin;

import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterAbstract;

public class StandinMixinLogger extends LoggerAdapterAbstract {

    private static final boolean VERBOSE = Boolean.getBoolean("standin.mixin.verbose");

    public StandinMixinLogger(String name) {
        super(name);
    }

    /**
     * Anything below WARN is dropped unless the verbose property is set, unlike a Log4j-backed
     * Mixin logger, whose levels come from its configuration.
     */
    private static boolean shown(Level level) {
        return VERBOSE || level == Level.FATAL || level == Level.ERROR || level == Level.WARN;
    }

    @Override
    public String getType() {
        return "Standin stderr logger";
    }

    @Override
    public void catching(Level level, Throwable t) {
        log(level, "Catching " + t.getClass().getName() + ": " + t.getMessage(), t);
    }

    @Override
    public void log(Level level, String message, Object... params) {
        if (!shown(level)) return;
        FormattedMessage formatted = new FormattedMessage(message, params);
        System.err.println("[mixin/" + getId() + "/" + level + "] " + formatted.getMessage());
        if (formatted.hasThrowable()) {
            formatted.getThrowable().printStackTrace(System.err);
        }
    }

    @Override
    public void log(Level level, String message, Throwable t) {
        if (!shown(level)) return;
        System.err.println("[mixin/" + getId() + "/" + level + "] " + message);
        if (t != null) {
            t.printStackTrace(System.err);
        }
    }

    @Override
    public <T extends Throwable> T throwing(T t) {
        // This logs at WARN, whereas Log4j's throwing logs at ERROR.
        log(Level.WARN, "Throwing " + t.getClass().getName() + ": " + t.getMessage(), t);
        return t;
    }
}
