// Stand-in for the game's BlockState: a block with values for its properties.
package net.minecraft.world.level.block.state;

import java.util.Map;
import net.minecraft.core.MappedRegistry;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockState extends StateHolder<Block, BlockState> {
    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) { super(owner, values); }

    /** getBlock */
    public Block m_60734_() { return owner; }
    /** is(Block) */
    public boolean m_60713_(Block block) { return owner == block; }
    /** is(TagKey) */
    public boolean m_204336_(TagKey<Block> tag) { return ((MappedRegistry<Block>) ForgeRegistries.BLOCKS).isIn(tag, owner); }
    public boolean isAir() { return owner.isAir(); }
    public FluidState getFluidState() { return owner.getFluidState(this); }

    @Override public String toString() { return "Block{" + ForgeRegistries.BLOCKS.getKey(owner) + "}" + valuesString(); }
}
