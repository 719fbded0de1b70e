// Stand-in for Forge's FluidStack: an amount of one fluid in mB, with an optional tag.
package net.minecraftforge.fluids;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.registries.ForgeRegistries;

public class FluidStack {
    public static final FluidStack EMPTY = new FluidStack(Fluids.f_76191_, 0);

    private final Fluid fluid;
    private int amount;
    private CompoundTag tag;

    /**
     * Takes a null fluid without complaint (isEmpty then treats the stack as empty); Forge's
     * constructor throws IllegalArgumentException for a null fluid.
     */
    public FluidStack(Fluid fluid, int amount) {
        this.fluid = fluid;
        this.amount = amount;
    }

    public FluidStack(Fluid fluid, int amount, CompoundTag tag) {
        this(fluid, amount);
        if (tag != null) this.tag = tag.m_6426_();
    }

    public Fluid getFluid() { return isEmpty() ? Fluids.f_76191_ : fluid; }
    public int getAmount() { return isEmpty() ? 0 : amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public void grow(int n) { amount += n; }
    public void shrink(int n) { amount -= n; }
    public CompoundTag getTag() { return tag; }
    public void setTag(CompoundTag tag) { this.tag = tag; }
    public boolean isEmpty() { return this == EMPTY || fluid == null || fluid == Fluids.f_76191_ || amount <= 0; }
    public FluidStack copy() { return new FluidStack(fluid, amount, tag); }

    public boolean isFluidEqual(FluidStack other) {
        return getFluid() == other.getFluid() && java.util.Objects.equals(tag, other.tag);
    }

    @Override public String toString() {
        return amount + " mB " + ForgeRegistries.FLUIDS.getKey(getFluid()) + (tag != null ? " " + tag : "");
    }
}
