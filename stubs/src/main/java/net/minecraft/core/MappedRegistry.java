// Stand-in for the game's MappedRegistry, which here also serves as Forge's registry (IForgeRegistry) and holds
// the registry's tags as loaded from data packs.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.tags.ITag;
import net.minecraftforge.registries.tags.ITagManager;

public class MappedRegistry<T> implements Registry<T>, IForgeRegistry<T> {
    private static final Map<ResourceLocation, MappedRegistry<?>> BY_NAME = new LinkedHashMap<>();

    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private final Map<ResourceLocation, Set<T>> tags = new HashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
        BY_NAME.put(key.location(), this);
    }

    @SuppressWarnings("unchecked")
    public static <T> MappedRegistry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        java.util.Objects.requireNonNull(ForgeRegistries.BLOCKS); // the registries exist once ForgeRegistries is loaded
        return (MappedRegistry<T>) BY_NAME.get(key.location());
    }

    public static Collection<MappedRegistry<?>> all() { return BY_NAME.values(); }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    /**
     * Nothing is frozen here, so registration works at any time; the game's registry throws once
     * it is frozen.
     */
    public <V extends T> V register(ResourceLocation id, V value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    @Override public ResourceLocation m_7981_(T value) { return byValue.get(value); }
    @Override public ResourceLocation getKey(T value) { return byValue.get(value); }
    @Override public T get(ResourceLocation id) { return byId.get(id); }
    @Override public T getValue(ResourceLocation id) { return byId.get(id); }
    @Override public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }
    @Override public Set<ResourceLocation> getKeys() { return byId.keySet(); }
    @Override public Collection<T> getValues() { return byId.values(); }
    @Override public Iterator<T> iterator() { return List.copyOf(byId.values()).iterator(); }

    /** Replaces the tags of this registry (the host calls it on every data load). */
    public void setTags(Map<ResourceLocation, Set<T>> loaded) {
        tags.clear();
        tags.putAll(loaded);
    }

    public boolean isIn(TagKey<T> tag, T value) {
        Set<T> members = tags.get(tag.location());
        return members != null && members.contains(value);
    }

    @Override public ITagManager<T> tags() {
        return tagKey -> {
            // Each lookup copies the current members, so an ITag taken before a later setTags
            // keeps the old ones; Forge's tag manager updates its tags in place on reload.
            List<T> members = new ArrayList<>(tags.getOrDefault(tagKey.location(), new LinkedHashSet<>()));
            return new ITag<T>() {
                @Override public Iterator<T> iterator() { return members.iterator(); }
                @Override public boolean isEmpty() { return members.isEmpty(); }
                @Override public boolean contains(T value) { return members.contains(value); }
                @Override public Stream<T> stream() { return members.stream(); }
            };
        };
    }
}
