// Part of the stand-in host: the game as Forge runs it, server and client view in one process. start() loads the
// vanilla content, constructs the mods, fires the registry, setup and client events, makes the world with its player
// and loads the data; run() executes one console line.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.google.gson.JsonElement;
import net.minecraft.client.color.item.ItemColor;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.commands.Commands;
import net.minecraft.core.MappedRegistry;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import standin.jei.JeiRuntime;

public final class Game {
    private static Game instance;

    public final Level level = new Level(false);
    public final Level client = new Level(true);
    public final ServerPlayer player;
    public final Commands commands = new Commands();
    public final Map<Item, ItemColor> itemColors = new HashMap<>();
    public final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> renderers = new HashMap<>();
    private final Map<String, IEventBus> modBuses = new LinkedHashMap<>();
    private final List<PreparableReloadListener> clientReloadListeners = new ArrayList<>();
    private final List<Class<?>> jeiPlugins = new ArrayList<>();
    private final Packs data;
    private final Packs assets;

    private Game(List<Path> datapacks) {
        bootstrap();
        List<ModScanner.ModFile> files = ModScanner.scan();
        List<Path> roots = new ArrayList<>();
        for (ModScanner.ModFile f : files) {
            roots.add(f.root());
            f.modIds().forEach(ModList.get()::add);
        }
        roots.addAll(datapacks);
        data = new Packs(roots, "data");
        assets = new Packs(roots, "assets");
        for (ModScanner.ModFile f : files) loadMods(f);
        for (MappedRegistry<?> registry : MappedRegistry.all()) postToMods(new RegisterEvent(registry));
        // Forge runs work that setup handlers enqueue only after every mod's handler has returned.
        // Here each bus's queued work runs right after that bus's own handlers, before the next
        // mod's setup.
        for (IEventBus bus : modBuses.values()) {
            FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
            bus.post(setup);
            setup.runEnqueuedWork();
        }
        postToMods(new EntityRenderersEvent.RegisterRenderers(renderers));
        postToMods(new RegisterColorHandlersEvent.Item(itemColors));
        postToMods(new RegisterClientReloadListenersEvent(clientReloadListeners));
        translateVanilla();

        level.setClientView(client);
        player = new ServerPlayer(level);
        player.setPos(0.5, 0, 0.5);
        level.m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        Console.register(this);
        for (PreparableReloadListener l : clientReloadListeners) l.reload(assets);
        reload(true);
    }

    /** Starts the game once; later calls return the running game. */
    public static synchronized Game start(List<Path> datapacks) {
        if (instance == null) instance = new Game(datapacks);
        return instance;
    }

    private static void bootstrap() {
        for (String name : List.of("net.minecraft.world.level.material.Fluids", "net.minecraft.world.level.block.Blocks",
                "net.minecraft.world.item.Items", "net.minecraft.world.effect.MobEffects", "net.minecraft.world.item.alchemy.Potions")) {
            try {
                Class.forName(name);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private void loadMods(ModScanner.ModFile file) {
        for (String modClass : file.modClasses()) {
            try {
                Class<?> type = Class.forName(modClass);
                String modid = type.getAnnotation(net.minecraftforge.fml.common.Mod.class).value();
                IEventBus bus = new EventBus();
                modBuses.put(modid, bus);
                for (ModScanner.Subscriber s : file.subscribers()) {
                    String owner = s.modid().isEmpty() ? file.modIds().get(0) : s.modid();
                    if (!owner.equals(modid)) continue;
                    (s.modBus() ? bus : MinecraftForge.EVENT_BUS).register(Class.forName(s.className()));
                }
                FMLJavaModLoadingContext.setCurrent(new FMLJavaModLoadingContext(bus));
                type.getConstructor().newInstance();
                FMLJavaModLoadingContext.setCurrent(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Failed to load mod class " + modClass, e);
            }
        }
        for (String plugin : file.jeiPlugins()) {
            try {
                jeiPlugins.add(Class.forName(plugin));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private void postToMods(Event event) {
        for (IEventBus bus : modBuses.values()) bus.post(event);
    }

    /** English names of the vanilla content, made from their ids ("water_cauldron" gives "Water Cauldron"). */
    private static void translateVanilla() {
        Language lang = Language.getInstance();
        for (var reg : List.of(ForgeRegistries.BLOCKS, ForgeRegistries.ITEMS, ForgeRegistries.MOB_EFFECTS)) {
            String kind = reg == ForgeRegistries.BLOCKS ? "block" : reg == ForgeRegistries.ITEMS ? "item" : "effect";
            for (ResourceLocation id : reg.getKeys()) {
                if (!id.m_135827_().equals("minecraft")) continue;
                StringBuilder name = new StringBuilder();
                for (String word : id.m_135815_().split("_")) name.append(name.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
                lang.put(kind + ".minecraft." + id.m_135815_(), name.toString());
            }
        }
    }

    /** Loads the data pack: tags, then the server's reload listeners; syncs it to the player (as on join when first)
     * and hands the new data to JEI. (Client resources load once, at start, before the world's data.) */
    public void reload(boolean join) {
        loadTags();
        AddReloadListenerEvent event = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(event);
        for (PreparableReloadListener l : event.getListeners()) l.reload(data);
        MinecraftForge.EVENT_BUS.post(new OnDatapackSyncEvent(List.of(player), join ? player : null));
        if (join) JeiRuntime.load(jeiPlugins);
        JeiRuntime.reloadRecipes();
    }

    @SuppressWarnings("unchecked")
    private void loadTags() {
        // Only item, block and fluid tags are read. The game loads tag folders for every registry,
        // so other registries get no tags from data packs here.
        Map<String, MappedRegistry<?>> folders = Map.of("items", (MappedRegistry<?>) ForgeRegistries.ITEMS,
                "blocks", (MappedRegistry<?>) ForgeRegistries.BLOCKS, "fluids", (MappedRegistry<?>) ForgeRegistries.FLUIDS);
        folders.forEach((folder, registry) -> {
            Map<ResourceLocation, JsonElement> files = data.listJson("tags/" + folder);
            Map<ResourceLocation, Set<Object>> tags = new HashMap<>();
            for (ResourceLocation id : files.keySet()) tags.put(id, resolveTag(id, files, registry, new HashSet<>()));
            ((MappedRegistry<Object>) registry).setTags(tags);
        });
    }

    /**
     * The game rejects a whole tag when a required entry or nested tag is missing, and it honours
     * "required": false on object entries. Here missing ids and tags are skipped one at a time,
     * and "required" is never read.
     */
    private static Set<Object> resolveTag(ResourceLocation id, Map<ResourceLocation, JsonElement> files, MappedRegistry<?> registry, Set<ResourceLocation> seen) {
        Set<Object> members = new LinkedHashSet<>();
        if (!seen.add(id) || !files.containsKey(id)) return members;
        try {
            for (JsonElement v : files.get(id).getAsJsonObject().getAsJsonArray("values")) {
                String entry = v.isJsonObject() ? v.getAsJsonObject().get("id").getAsString() : v.getAsString();
                if (entry.startsWith("#")) members.addAll(resolveTag(new ResourceLocation(entry.substring(1)), files, registry, seen));
                else {
                    Object value = registry.get(new ResourceLocation(entry));
                    if (value != null) members.add(value);
                }
            }
        } catch (RuntimeException e) {
            System.out.println("[error] Couldn't load tag " + id + ": " + e.getMessage());
        }
        return members;
    }

    /** Runs one console line and returns what it printed (it is printed as well). */
    public String run(String line) {
        PrintStream original = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(new OutputStream() {
            @Override public void write(int b) { captured.write(b); original.write(b); }
            @Override public void write(byte[] b, int off, int len) { captured.write(b, off, len); original.write(b, off, len); }
        }, true, StandardCharsets.UTF_8));
        try {
            Console.execute(this, line);
        } finally {
            System.out.flush();
            System.setOut(original);
        }
        return captured.toString(StandardCharsets.UTF_8);
    }
}
