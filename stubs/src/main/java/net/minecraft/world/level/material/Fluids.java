// Stand-in for the game's Fluids: empty, water and lava (source and flowing), with their Forge fluid types.
package net.minecraft.world.level.material;

import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.core.MappedRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.registries.ForgeRegistries;

public class Fluids {
    public static final FluidType EMPTY_TYPE = type("empty", FluidType.Properties.create().descriptionId("block.minecraft.air").density(0).viscosity(0), null, 0xFFFFFFFF);
    public static final FluidType WATER_TYPE = type("water", FluidType.Properties.create().descriptionId("block.minecraft.water"), "block/water_still", 0xFF3F76E4);
    public static final FluidType LAVA_TYPE = type("lava", FluidType.Properties.create().descriptionId("block.minecraft.lava")
            .density(3000).viscosity(6000).temperature(1300).lightLevel(15), "block/lava_still", 0xFFFFFFFF);

    /** EMPTY */
    public static final Fluid f_76191_ = register("empty", new Fluid() {
        @Override public FluidType getFluidType() { return EMPTY_TYPE; }
    });
    /** WATER */
    public static final FlowingFluid f_76193_ = register("water", new Vanilla(true, WATER_TYPE, () -> Items.f_42447_));
    public static final FlowingFluid FLOWING_WATER = register("flowing_water", new Vanilla(false, WATER_TYPE, () -> Items.f_42447_));
    /** LAVA */
    public static final FlowingFluid f_76195_ = register("lava", new Vanilla(true, LAVA_TYPE, () -> Items.f_42448_));
    public static final FlowingFluid FLOWING_LAVA = register("flowing_lava", new Vanilla(false, LAVA_TYPE, () -> Items.f_42448_));

    private static FluidType type(String name, FluidType.Properties props, String still, int tint) {
        FluidType type = new FluidType(props) {
            @Override public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
                consumer.accept(new IClientFluidTypeExtensions() {
                    @Override public int getTintColor() { return tint; }
                    @Override public ResourceLocation getStillTexture() { return still == null ? null : new ResourceLocation(still); }
                    @Override public ResourceLocation getFlowingTexture() { return still == null ? null : new ResourceLocation(still.replace("_still", "_flow")); }
                });
            }
        };
        return ((MappedRegistry<FluidType>) ForgeRegistries.FLUID_TYPES).register(new ResourceLocation(name), type);
    }

    private static <T extends Fluid> T register(String name, T fluid) {
        return ((MappedRegistry<Fluid>) ForgeRegistries.FLUIDS).register(new ResourceLocation(name), fluid);
    }

    /** Water and lava: the source state is the full amount, a flowing state carries its level. */
    private static class Vanilla extends FlowingFluid {
        private final boolean source;
        private final FluidType type;
        private final Supplier<Item> bucket;

        Vanilla(boolean source, FluidType type, Supplier<Item> bucket) {
            this.source = source;
            this.type = type;
            this.bucket = bucket;
        }

        @Override public boolean m_7444_(FluidState state) { return source; }
        @Override public int m_7430_(FluidState state) { return source ? 8 : state.m_61143_(f_75948_); }
        @Override protected void m_7180_(net.minecraft.world.level.block.state.StateDefinition.Builder<Fluid, FluidState> builder) {
            // Only flowing states carry a property here, and it is just the level, unlike the
            // game, where every flowing fluid's states, sources included, also have a falling
            // property.
            if (!source) builder.m_61104_(f_75948_);
        }
        @Override public FluidType getFluidType() { return type; }
        @Override public Item getBucket() { return bucket.get(); }
        @Override public boolean m_6212_(Fluid fluid) { return fluid instanceof Vanilla v && v.type == type; }
    }
}
