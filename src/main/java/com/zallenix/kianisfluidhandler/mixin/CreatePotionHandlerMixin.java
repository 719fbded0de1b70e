package com.zallenix.kianisfluidhandler.mixin;

import com.zallenix.kianisfluidhandler.fluid.BottleFluidHandler;
import com.zallenix.kianisfluidhandler.fluid.InternalFluidStack;
import com.zallenix.kianisfluidhandler.fluid.MultiFluidHandler;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Narrows Create's potion item check for items carrying a {@code FluidData}
 * tag: such an item only stays a Create potion item if it holds exactly one
 * fluid, this mod's potion fluid, tagged with a registered potion. Otherwise
 * the check returns false.
 */
@Pseudo
@Mixin(targets = "com.simibubi.create.content.fluids.potion.PotionFluidHandler", remap = false)
public class CreatePotionHandlerMixin {

    @Inject(method = "isPotionItem", at = @At("HEAD"), cancellable = true, remap = false,
            require = 0)
    private static void kfh_isPotionItem(ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
        // Stacks without a FluidData tag keep Create's own answer.
        if (!stack.m_41782_() || !stack.m_41783_().m_128441_("FluidData")) return;
        // A valid potion also keeps Create's own answer. Only the negative case is forced.
        if (containsValidPotion(stack)) return;
        cir.setReturnValue(false);
    }

    /**
     * True if this container holds exactly one fluid, that fluid is this mod's
     * potion fluid, and its "Potion" tag names a registered potion.
     */
    private static boolean containsValidPotion(ItemStack stack) {
        // A fixed capacity of 250 is used whatever the item is.
        MultiFluidHandler handler = new MultiFluidHandler(stack, BottleFluidHandler.CAPACITY);
        if (handler.getFluids().size() != 1) return false;
        InternalFluidStack fluid = handler.getFluids().get(0);
        ResourceLocation id = ForgeRegistries.FLUIDS.getKey(fluid.getFluid());
        if (id == null) return false;
        // Only the source id is accepted, so a fluid registered as potion_flowing is rejected.
        if (!id.equals(new ResourceLocation("kianisfluidhandler", "potion_source"))) return false;
        CompoundTag tag = fluid.getTag();
        if (tag == null || !tag.m_128441_("Potion")) return false;
        // A null result is treated as no valid potion.
        ResourceLocation potionId = ResourceLocation.m_135820_(tag.m_128461_("Potion"));
        if (potionId == null) return false;
        return ForgeRegistries.POTIONS.containsKey(potionId);
    }
}
