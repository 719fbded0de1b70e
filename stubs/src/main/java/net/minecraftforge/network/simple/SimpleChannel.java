// Stand-in for Forge's SimpleChannel. send() encodes the message with its registered encoder into bytes (its id
// first), hands the bytes to the receiving side, which reads the id, decodes and calls the registered handler.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) { }

    private final ResourceLocation name;
    private final Supplier<String> version;
    private final Predicate<String> clientAccepts;
    private final Predicate<String> serverAccepts;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byId = new HashMap<>();
    private int sent;

    public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        this.name = name;
        this.version = version;
        this.clientAccepts = clientAccepts;
        this.serverAccepts = serverAccepts;
    }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        Message<M> m = new Message<>(id, type, encoder, decoder, handler);
        byType.put(type, m);
        byId.put(id, m);
    }

    @SuppressWarnings("unchecked")
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Message<M> m = (Message<M>) byType.get(message.getClass());
        if (m == null) throw new IllegalArgumentException("Unregistered message " + message.getClass() + " on " + name);
        FriendlyByteBuf out = new FriendlyByteBuf();
        out.m_130130_(m.id());
        m.encoder().accept(message, out);
        sent++;
        receive(out.toByteArray());
    }

    /** The receiving (client) side: checks the channel version, decodes by id and runs the handler. */
    @SuppressWarnings("unchecked")
    private <M> void receive(byte[] bytes) {
        // Tests both predicates on this channel's own version for every message and throws on
        // refusal; Forge checks the peer's version once at handshake.
        if (!clientAccepts.test(version.get()) || !serverAccepts.test(version.get()))
            throw new IllegalStateException("Channel " + name + " refused version " + version.get());
        FriendlyByteBuf in = new FriendlyByteBuf(bytes);
        Message<M> m = (Message<M>) byId.get(in.m_130242_());
        M decoded = m.decoder().apply(in);
        NetworkEvent.Context context = new NetworkEvent.Context();
        m.handler().accept(decoded, () -> context);
        context.runEnqueuedWork();
    }

    public ResourceLocation getName() { return name; }
    public int sentCount() { return sent; }
}
