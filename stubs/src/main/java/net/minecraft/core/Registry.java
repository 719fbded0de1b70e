// Stand-in for the game's Registry: ids mapped to objects.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    /** getKey: the id of a registered value, or null */
    ResourceLocation m_7981_(T value);
    T get(ResourceLocation id);
}
