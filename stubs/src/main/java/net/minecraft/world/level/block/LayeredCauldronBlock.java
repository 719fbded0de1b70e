// Stand-in for the game's LayeredCauldronBlock: a cauldron filled to a level of 1 to 3 (water, powder snow).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class LayeredCauldronBlock extends AbstractCauldronBlock {
    /** LEVEL */
    public static final IntegerProperty f_153514_ = IntegerProperty.create("level", 1, 3);

    public LayeredCauldronBlock(Properties properties) { super(properties); }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_153514_);
    }
}
