// Stand-in for Forge's RegisterEvent: fired on each mod bus once per registry, when entries may be added.
package net.minecraftforge.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
    private final MappedRegistry<?> registry;

    public RegisterEvent(MappedRegistry<?> registry) { this.registry = registry; }

    public MappedRegistry<?> getRegistry() { return registry; }
}
