// Stand-in for Forge's ForgeFlowingFluid: a flowing fluid whose type, source/flowing pair, block and bucket come
// from its Properties.
package net.minecraftforge.fluids;

import java.util.function.Supplier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;

public abstract class ForgeFlowingFluid extends FlowingFluid {
    private final Supplier<? extends FluidType> fluidType;
    private final Supplier<? extends Fluid> source;
    private final Supplier<? extends Fluid> flowing;
    private final Supplier<? extends Item> bucket;

    /**
     * Reads only the type, source, flowing and bucket suppliers; block, slope-find distance, level
     * decrease and tick rate from Properties go unused, whereas Forge's fluid uses them for its
     * block, spreading and tick delay.
     */
    protected ForgeFlowingFluid(Properties properties) {
        this.fluidType = properties.fluidType;
        this.source = properties.source;
        this.flowing = properties.flowing;
        this.bucket = properties.bucket;
    }

    @Override public FluidType getFluidType() { return fluidType.get(); }
    public Fluid getSource() { return source.get(); }
    public Fluid getFlowing() { return flowing.get(); }
    @Override public Item getBucket() { return bucket != null ? bucket.get() : Items.f_41852_; }

    @Override public boolean m_6212_(Fluid fluid) { return fluid == getSource() || fluid == getFlowing(); }

    public static class Properties {
        private final Supplier<? extends FluidType> fluidType;
        private final Supplier<? extends Fluid> source;
        private final Supplier<? extends Fluid> flowing;
        private Supplier<? extends Item> bucket;
        private Supplier<? extends LiquidBlock> block;
        private int slopeFindDistance = 4, levelDecreasePerBlock = 1, tickRate = 5;

        public Properties(Supplier<? extends FluidType> fluidType, Supplier<? extends Fluid> source, Supplier<? extends Fluid> flowing) {
            this.fluidType = fluidType;
            this.source = source;
            this.flowing = flowing;
        }

        public Properties bucket(Supplier<? extends Item> bucket) { this.bucket = bucket; return this; }
        public Properties block(Supplier<? extends LiquidBlock> block) { this.block = block; return this; }
        public Properties slopeFindDistance(int v) { slopeFindDistance = v; return this; }
        public Properties levelDecreasePerBlock(int v) { levelDecreasePerBlock = v; return this; }
        public Properties tickRate(int v) { tickRate = v; return this; }
    }
}
