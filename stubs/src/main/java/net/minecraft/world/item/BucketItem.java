// Stand-in for the game's BucketItem (with Forge's fluid supplier and bucket capability): a bucket of one fluid, or
// the empty bucket.
package net.minecraft.world.item;

import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.fluids.capability.wrappers.FluidBucketWrapper;

public class BucketItem extends Item {
    private final Supplier<? extends Fluid> fluid;

    public BucketItem(Supplier<? extends Fluid> fluid, Properties properties) {
        super(properties);
        this.fluid = fluid;
    }

    public BucketItem(Fluid fluid, Properties properties) { this(() -> fluid, properties); }

    public Fluid getFluid() { return fluid.get(); }

    @Override public ICapabilityProvider initCapabilities(ItemStack stack, CompoundTag nbt) { return new FluidBucketWrapper(stack); }
}
