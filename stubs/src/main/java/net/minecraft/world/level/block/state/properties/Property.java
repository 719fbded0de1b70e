// Stand-in for the game's Property: a named block or fluid state property with its possible values.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;

public abstract class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name) { this.name = name; }

    public String getName() { return name; }
    public abstract Collection<T> getPossibleValues();
    /** Parses a value as written in a block state string ("level=2"); null when not a possible value. */
    public abstract T parse(String text);

    @Override public String toString() { return name; }
}
