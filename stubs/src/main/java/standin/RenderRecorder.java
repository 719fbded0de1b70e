// Part of the stand-in host: the renderer's buffers. It keeps the vertices a block entity renderer draws and
// describes them as the screen would show them (faces, height, colour, texture).
package standin;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

final class RenderRecorder implements MultiBufferSource, VertexConsumer {
    record Vertex(double x, double y, double z, float r, float g, float b, float a, float u, float v, int light, float ny) { }

    private final List<Vertex> vertices = new ArrayList<>();
    private final List<RenderType> types = new ArrayList<>();
    private double x, y, z, ny;
    private float r, g, b, a, u, v;
    private int light;

    /**
     * Every render type is recorded into one shared vertex list, unlike Minecraft's buffer source,
     * which gives each type its own buffer.
     */
    @Override public VertexConsumer m_6299_(RenderType type) { types.add(type); return this; }
    @Override public VertexConsumer vertex(double x, double y, double z) { this.x = x; this.y = y; this.z = z; return this; }
    @Override public VertexConsumer m_85950_(float r, float g, float b, float a) { this.r = r; this.g = g; this.b = b; this.a = a; return this; }
    @Override public VertexConsumer m_7421_(float u, float v) { this.u = u; this.v = v; return this; }
    /**
     * The overlay is dropped here, and only the normal's y is kept below, unlike a real vertex
     * buffer, which stores both with each vertex.
     */
    @Override public VertexConsumer m_86008_(int overlay) { return this; }
    @Override public VertexConsumer m_85969_(int light) { this.light = light; return this; }
    @Override public VertexConsumer m_5601_(float nx, float ny, float nz) { this.ny = ny; return this; }
    @Override public void m_5752_() { vertices.add(new Vertex(x, y, z, r, g, b, a, u, v, light, (float) ny)); }

    List<Vertex> vertices() { return vertices; }

    void print(PrintStream out) {
        if (vertices.isEmpty()) {
            out.println("Rendered: nothing");
            return;
        }
        double top = vertices.stream().mapToDouble(Vertex::y).max().orElse(0);
        Vertex first = vertices.get(0);
        int rgb = Math.round(first.r() * 255) << 16 | Math.round(first.g() * 255) << 8 | Math.round(first.b() * 255);
        // the sprite under the first quad's UV centre (a corner lies on the edge shared with the next cell)
        float u = (float) vertices.subList(0, Math.min(4, vertices.size())).stream().mapToDouble(Vertex::u).average().orElse(0);
        float v = (float) vertices.subList(0, Math.min(4, vertices.size())).stream().mapToDouble(Vertex::v).average().orElse(0);
        TextureAtlasSprite sprite = Minecraft.m_91087_().getAtlas(TextureAtlas.f_118259_).spriteAt(u, v);
        out.printf("Rendered: %d quads (%s), top at y=%.5f, colour #%06X alpha %.2f, sprite %s%n", vertices.size() / 4, types.get(0),
                top, rgb, first.a(), sprite == null ? "none" : sprite.getName());
    }
}
