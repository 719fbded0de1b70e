// Stand-in for the game's PreparableReloadListener: something that rebuilds its state from the resources on a reload.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    void reload(ResourceManager manager);
}
