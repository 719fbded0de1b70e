// Stand-in for the game's TextureAtlas: textures stitched into one image; each sprite asked for gets the next cell of
// a 32x32 grid.
package net.minecraft.client.renderer.texture;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class TextureAtlas {
    /** LOCATION_BLOCKS */
    public static final ResourceLocation f_118259_ = new ResourceLocation("textures/atlas/blocks.png");
    private static final int GRID = 32;

    private final Map<ResourceLocation, TextureAtlasSprite> sprites = new LinkedHashMap<>();

    public TextureAtlasSprite getSprite(ResourceLocation name) {
        return sprites.computeIfAbsent(name, n -> {
            int i = sprites.size();
            float u = (i % GRID) / (float) GRID, v = (i / GRID) / (float) GRID;
            return new TextureAtlasSprite(n, u, u + 1f / GRID, v, v + 1f / GRID);
        });
    }

    /** The sprite whose cell holds the given UV, or null. */
    public TextureAtlasSprite spriteAt(float u, float v) {
        for (TextureAtlasSprite s : sprites.values())
            if (u >= s.m_118409_() && u <= s.m_118410_() && v >= s.m_118411_() && v <= s.m_118412_()) return s;
        return null;
    }
}
