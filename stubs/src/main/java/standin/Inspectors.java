// Part of the stand-in host: extra things `/inspect <x> <y> <z>` prints about a block entity (registered by other
// parts of the stand-in, e.g. Create's).
package standin;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class Inspectors {
    private static final List<BiConsumer<BlockEntity, PrintStream>> HOOKS = new ArrayList<>();

    private Inspectors() { }

    public static void add(BiConsumer<BlockEntity, PrintStream> hook) { HOOKS.add(hook); }

    public static void inspect(BlockEntity be, PrintStream out) {
        for (BiConsumer<BlockEntity, PrintStream> hook : HOOKS) hook.accept(be, out);
    }
}
