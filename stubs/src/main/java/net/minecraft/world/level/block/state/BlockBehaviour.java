// Stand-in for the game's BlockBehaviour: a block's properties and the behaviour every block has by default.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    /** use: what right-clicking the block does; a plain block does nothing */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    public static class Properties {
        MapColor mapColor = MapColor.NONE;
        boolean replaceable, hasCollision = true, lootTable = true;
        float destroyTime, explosionResistance;

        /** of */
        public static Properties m_284310_() { return new Properties(); }
        /** mapColor */
        public Properties m_284180_(MapColor color) { mapColor = color; return this; }
        /** replaceable */
        public Properties m_280170_() { replaceable = true; return this; }
        /** noCollission */
        public Properties m_60910_() { hasCollision = false; return this; }
        /** strength */
        public Properties m_60978_(float strength) { destroyTime = strength; explosionResistance = strength; return this; }
        /** noLootTable */
        public Properties m_222994_() { lootTable = false; return this; }
    }
}
