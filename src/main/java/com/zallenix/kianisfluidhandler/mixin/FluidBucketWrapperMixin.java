package com.zallenix.kianisfluidhandler.mixin;

import com.zallenix.kianisfluidhandler.KianisFluidHandler;
import com.zallenix.kianisfluidhandler.fluid.registration.FluidRegistrationResult;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.wrappers.FluidBucketWrapper;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets {@link FluidBucketWrapper} accept this mod's fluids that map to a
 * vanilla bucket item: filling a single bucket with a full bucket's volume of
 * such a fluid swaps the container for the mapped bucket item.
 *
 * {@code getMappedBucket} reads the {@link KianisFluidHandler} static field on
 * every call and tolerates it still being null.
 */
@Mixin(value = FluidBucketWrapper.class, remap = false)
public abstract class FluidBucketWrapperMixin {

    /**
     * The wrapper's container stack. Reassigning it below changes what the wrapper holds.
     */
    @Shadow
    protected ItemStack container;

    @Inject(method = "canFillFluidType", at = @At("HEAD"), cancellable = true, remap = false)
    private void kfh_canFillFluidType(FluidStack fluid, CallbackInfoReturnable<Boolean> cir) {
        if (fluid.isEmpty()) return; // let the original handle empty-stack queries
        // Only mapped fluids force true. For other fluids the original check still decides.
        if (getMappedBucket(fluid.getFluid()) != null) cir.setReturnValue(true);
    }

    @Inject(method = "fill", at = @At("HEAD"), cancellable = true, remap = false)
    private void kfh_fill(FluidStack resource, IFluidHandler.FluidAction action, CallbackInfoReturnable<Integer> cir) {
        if (resource.isEmpty()) return;
        Item mapped = getMappedBucket(resource.getFluid());
        if (mapped == null) return; // unmapped fluid - original logic handles it exactly as before

        // Simulation makes the same checks as executing: a single empty bucket and a full
        // bucket's volume.
        if (action.simulate()) {
            cir.setReturnValue(container.m_41613_() == 1 && container.m_41720_() == Items.f_42446_
                    && resource.getAmount() >= FluidType.BUCKET_VOLUME ? FluidType.BUCKET_VOLUME : 0);
            return;
        }

        // A stacked container accepts nothing, because one container can become only one bucket,
        // and a filled one accepts nothing, because its fluid would be lost.
        if (container.m_41613_() != 1 || container.m_41720_() != Items.f_42446_) {
            cir.setReturnValue(0);
            return;
        }

        // Takes exactly BUCKET_VOLUME (1000 mB). A 1500 mB offer fills 1000, and 999 mB fills 0.
        if (resource.getAmount() >= FluidType.BUCKET_VOLUME) {
            // The new stack replaces container, so the wrapper now holds the mapped bucket item.
            container = new ItemStack(mapped, 1);
            cir.setReturnValue(FluidType.BUCKET_VOLUME);
        } else {
            cir.setReturnValue(0);
        }
    }

    @Nullable
    private static Item getMappedBucket(Fluid fluid) {
        FluidRegistrationResult powderedSnow = KianisFluidHandler.POWDERED_SNOW;
        // Only the POWDERED_SNOW result's source fluid maps, to Items.f_151055_. Every other fluid
        // gets null.
        if (powderedSnow != null && fluid.m_6212_(powderedSnow.source.get())) return Items.f_151055_;
        return null;
    }
}
