// Stand-in for blaze3d's VertexConsumer: receives vertices attribute by attribute.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;
import org.joml.Vector4f;

public interface VertexConsumer {
    VertexConsumer vertex(double x, double y, double z);

    /** vertex: the position transformed by the matrix */
    default VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
        Vector4f v = matrix.transform(new Vector4f(x, y, z, 1f));
        return vertex(v.x(), v.y(), v.z());
    }

    /** color */
    VertexConsumer m_85950_(float r, float g, float b, float a);
    /** uv */
    VertexConsumer m_7421_(float u, float v);
    /** overlayCoords */
    VertexConsumer m_86008_(int overlay);
    /** uv2 (light) */
    VertexConsumer m_85969_(int light);
    /** normal */
    VertexConsumer m_5601_(float x, float y, float z);
    /** endVertex */
    void m_5752_();
}
