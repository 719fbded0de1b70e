// Stand-in for the game's Minecraft client: its font and texture atlases.
package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    /** font */
    public final Font f_91062_ = new Font();
    private final Map<ResourceLocation, TextureAtlas> atlases = new HashMap<>();

    /** getInstance */
    public static Minecraft m_91087_() { return INSTANCE; }

    /** getTextureAtlas */
    public Function<ResourceLocation, TextureAtlasSprite> m_91258_(ResourceLocation atlas) {
        return getAtlas(atlas)::getSprite;
    }

    /**
     * Any id gets an empty atlas, made on its first request, in this stub; the game has only the
     * atlases it loaded.
     */
    public TextureAtlas getAtlas(ResourceLocation atlas) { return atlases.computeIfAbsent(atlas, a -> new TextureAtlas()); }
}
