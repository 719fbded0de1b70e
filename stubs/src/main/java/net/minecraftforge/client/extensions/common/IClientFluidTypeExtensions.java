// Stand-in for Forge's IClientFluidTypeExtensions: how a fluid type is drawn (textures and tint).
package net.minecraftforge.client.extensions.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidType;

public interface IClientFluidTypeExtensions {
    IClientFluidTypeExtensions DEFAULT = new IClientFluidTypeExtensions() { };

    /**
     * Returns what the type reports with no fallback, unlike Forge, which gives DEFAULT when none
     * is supplied.
     */
    static IClientFluidTypeExtensions of(FluidType type) { return type.getRenderPropertiesInternal(); }
    static IClientFluidTypeExtensions of(Fluid fluid) { return of(fluid.getFluidType()); }

    default int getTintColor() { return 0xFFFFFFFF; }
    default ResourceLocation getStillTexture() { return null; }
    default ResourceLocation getFlowingTexture() { return null; }
}
