/*
 * Hooks the head of Create's VanillaFluidTargets.canProvideFluidWithoutCapability and forces false
 * for states of three specific blocks. Every other state falls through to Create's own check.
 */
package com.zallenix.kianisfluidhandler.mixin;

import com.simibubi.create.content.fluids.pipes.VanillaFluidTargets;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Excludes cauldron blocks from Create's capability-less vanilla fluid
 * sources, so Create does not drain or fill cauldrons on its own.
 */
@Pseudo
@Mixin(value = VanillaFluidTargets.class, remap = false)
public class CreateVanillaFluidTargetsMixin {

    @Inject(method = "canProvideFluidWithoutCapability", at = @At("HEAD"), cancellable = true, remap = false,
            require = 0)
    private static void kfh_excludeCauldrons(BlockState state, CallbackInfoReturnable<Boolean> cir) {
        // The three checks are alternatives, so one match is enough to cancel with false.
        if (state.m_60713_(Blocks.f_50256_)
                || state.m_60713_(Blocks.f_152476_)
                || state.m_60713_(Blocks.f_152477_)) {
            cir.setReturnValue(false);
        }
    }
}
