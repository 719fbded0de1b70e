// Stand-in for Forge's ITag: the members of one tag.
package net.minecraftforge.registries.tags;

import java.util.stream.Stream;

public interface ITag<V> extends Iterable<V> {
    boolean isEmpty();
    boolean contains(V value);
    Stream<V> stream();
}
