// Stand-in for the game's Fluid: a kind of fluid, with its states, type (Forge) and bucket.
package net.minecraft.world.level.material;

import net.minecraft.core.MappedRegistry;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class Fluid {
    private final StateDefinition<Fluid, FluidState> stateDefinition;

    protected Fluid() {
        StateDefinition.Builder<Fluid, FluidState> builder = new StateDefinition.Builder<>(this);
        m_7180_(builder);
        stateDefinition = builder.create(FluidState::new);
    }

    /** createFluidStateDefinition: the properties of this fluid's states */
    protected void m_7180_(StateDefinition.Builder<Fluid, FluidState> builder) { }

    public FluidState defaultFluidState() { return stateDefinition.any(); }

    /** isSame */
    public boolean m_6212_(Fluid fluid) { return fluid == this; }

    /** is(TagKey) */
    public boolean m_205067_(TagKey<Fluid> tag) { return ((MappedRegistry<Fluid>) ForgeRegistries.FLUIDS).isIn(tag, this); }

    public abstract FluidType getFluidType();

    /**
     * Every fluid gets this fixed bucket unless a subclass overrides it, unlike the game's Fluid,
     * where getBucket is abstract.
     */
    public Item getBucket() { return Items.f_41852_; }

    @Override public String toString() { return String.valueOf(ForgeRegistries.FLUIDS.getKey(this)); }
}
