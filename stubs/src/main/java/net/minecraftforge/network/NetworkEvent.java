// Stand-in for Forge's NetworkEvent.Context: where a received packet is handled; enqueued work runs on the
// receiving side's main thread once the handler returns.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class NetworkEvent {
    public static class Context {
        private final List<Runnable> work = new ArrayList<>();
        private boolean handled;

        public CompletableFuture<Void> enqueueWork(Runnable runnable) {
            work.add(runnable);
            return CompletableFuture.completedFuture(null);
        }

        public void setPacketHandled(boolean handled) { this.handled = handled; }
        public boolean getPacketHandled() { return handled; }

        /** Runs the enqueued work, as the main thread does after the network thread handled the packet. */
        public void runEnqueuedWork() {
            for (Runnable r : work) r.run();
            work.clear();
        }
    }
}
