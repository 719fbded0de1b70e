/*
 * Draws a cauldron's fluid as a closed box inside the block. The box uses the still sprite of the
 * entry holding the most fluid and the colour blend of all entries. One loop sums the amounts for
 * the fill height and picks that dominant entry; the sprite and tint are then resolved, and six
 * quads go through quad with the same tint, light and UV span and a normal for each face. Nothing
 * is drawn when the list is empty, the total is not positive, or the fluid has no still texture.
 */
package com.zallenix.kianisfluidhandler.client;

import com.zallenix.kianisfluidhandler.cauldron.CauldronBlockEntity;
import com.zallenix.kianisfluidhandler.fluid.InternalFluidStack;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;

import org.joml.Matrix4f;

public class CauldronFluidRenderer implements BlockEntityRenderer<CauldronBlockEntity> {

    /**
     * Insets the box 2/16 of a block from each side in X and Z.
     */
    private static final float X_MIN  = 0.125f;
    private static final float X_MAX  = 0.875f;
    private static final float Z_MIN  = 0.125f;
    private static final float Z_MAX  = 0.875f;
    /**
     * The surface rises from 0.25 when nearly empty to 0.9375 at full capacity, and fill above
     * capacity is clamped to the top.
     */
    private static final float Y_BOTTOM  = 0.25f;
    private static final float Y_TOP_MAX = 0.9375f;

    /**
     * The context is unused, and the renderer keeps no state.
     */
    public CauldronFluidRenderer(BlockEntityRendererProvider.Context ctx) {}

    @Override
    public void m_6922_(CauldronBlockEntity cauldron, float partialTick, PoseStack pose,
                       MultiBufferSource buffers, int light, int packedOverlay) {

        List<InternalFluidStack> fluids = cauldron.getContainer().getFluids();
        if (fluids.isEmpty()) return;

        // Fill height + dominant fluid for the texture
        int totalAmount = 0;
        InternalFluidStack dominant = null;
        int dominantAmount = 0;
        for (InternalFluidStack s : fluids) {
            totalAmount += s.getAmount();
            // Strict greater-than keeps the earliest entry on a tie: with 300 water listed before
            // 300 lava, water supplies the texture.
            if (s.getAmount() > dominantAmount) {
                dominantAmount = s.getAmount();
                dominant = s;
            }
        }
        if (dominant == null || totalAmount <= 0) return;

        int   capacity = cauldron.getContainer().getCapacity();
        // For example, 500 of 1000 gives a fill of 0.5, so yTop = 0.25 + 0.5 × 0.6875 = 0.59375.
        float fill     = Math.min(1f, (float) totalAmount / capacity);
        float yTop     = Y_BOTTOM + fill * (Y_TOP_MAX - Y_BOTTOM);

        // Sprite for the dominant fluid
        Fluid fluid = dominant.getFluid();
        IClientFluidTypeExtensions ext = IClientFluidTypeExtensions.of(fluid);
        ResourceLocation still = ext.getStillTexture();
        // A fluid whose client extension has no still texture is skipped entirely rather than
        // drawn without a texture.
        if (still == null) return;
        TextureAtlasSprite sprite = Minecraft.m_91087_()
                .m_91258_(TextureAtlas.f_118259_)
                .apply(still);

        // Multi-fluid colour blend
        int tint = FluidColorHelper.getMixedColor(fluids) | 0xFF000000;
        // Channels are unpacked into the range 0 to 1. The alpha byte is ignored and a is fixed at
        // 1.
        float r = ((tint >> 16) & 0xFF) / 255f;
        float g = ((tint >>  8) & 0xFF) / 255f;
        float b = ( tint        & 0xFF) / 255f;
        float a = 1f;

        VertexConsumer vc  = buffers.m_6299_(RenderType.m_110451_());
        Matrix4f m         = pose.m_85850_().m_252922_();
        // Every face uses the sprite's whole UV range, so the side faces stretch the texture to
        // the fill height instead of cropping it.
        float u0 = sprite.m_118409_(), u1 = sprite.m_118410_();
        float v0 = sprite.m_118411_(), v1 = sprite.m_118412_();

        // ── Top face (up) ──
        quad(vc, m, r, g, b, a, light, u0, u1, v0, v1,
                X_MIN, yTop, Z_MIN,   X_MIN, yTop, Z_MAX,
                X_MAX, yTop, Z_MAX,   X_MAX, yTop, Z_MIN,
                0f, 1f, 0f);

        // ── Bottom face (down) ──
        quad(vc, m, r, g, b, a, light, u0, u1, v0, v1,
                X_MIN, Y_BOTTOM, Z_MIN,   X_MAX, Y_BOTTOM, Z_MIN,
                X_MAX, Y_BOTTOM, Z_MAX,   X_MIN, Y_BOTTOM, Z_MAX,
                0f, -1f, 0f);

        // ── Sides (N, S, W, E) ──
        quad(vc, m, r, g, b, a, light, u0, u1, v0, v1,
                X_MIN, Y_BOTTOM, Z_MIN,   X_MAX, Y_BOTTOM, Z_MIN,
                X_MAX, yTop,     Z_MIN,   X_MIN, yTop,     Z_MIN,
                0f, 0f, -1f);

        quad(vc, m, r, g, b, a, light, u0, u1, v0, v1,
                X_MAX, Y_BOTTOM, Z_MAX,   X_MIN, Y_BOTTOM, Z_MAX,
                X_MIN, yTop,     Z_MAX,   X_MAX, yTop,     Z_MAX,
                0f, 0f, 1f);

        quad(vc, m, r, g, b, a, light, u0, u1, v0, v1,
                X_MIN, Y_BOTTOM, Z_MAX,   X_MIN, Y_BOTTOM, Z_MIN,
                X_MIN, yTop,     Z_MIN,   X_MIN, yTop,     Z_MAX,
                -1f, 0f, 0f);

        quad(vc, m, r, g, b, a, light, u0, u1, v0, v1,
                X_MAX, Y_BOTTOM, Z_MIN,   X_MAX, Y_BOTTOM, Z_MAX,
                X_MAX, yTop,     Z_MAX,   X_MAX, yTop,     Z_MIN,
                1f, 0f, 0f);
    }

    /**
     * Emits four vertices in the given corner order with UVs (u0,v1), (u1,v1), (u1,v0), (u0,v0).
     * Each face's corner order is paired with this fixed UV order, so reordering the corners in a
     * call rotates or mirrors the texture on that face.
     */
    private static void quad(VertexConsumer vc, Matrix4f m,
                             float r, float g, float b, float a, int light,
                             float u0, float u1, float v0, float v1,
                             float x0, float y0, float z0,
                             float x1, float y1, float z1,
                             float x2, float y2, float z2,
                             float x3, float y3, float z3,
                             float nx, float ny, float nz) {
        vc.m_252986_(m, x0, y0, z0).m_85950_(r, g, b, a).m_7421_(u0, v1)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_5601_(nx, ny, nz).m_5752_();
        vc.m_252986_(m, x1, y1, z1).m_85950_(r, g, b, a).m_7421_(u1, v1)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_5601_(nx, ny, nz).m_5752_();
        vc.m_252986_(m, x2, y2, z2).m_85950_(r, g, b, a).m_7421_(u1, v0)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_5601_(nx, ny, nz).m_5752_();
        vc.m_252986_(m, x3, y3, z3).m_85950_(r, g, b, a).m_7421_(u0, v0)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_5601_(nx, ny, nz).m_5752_();
    }
}
