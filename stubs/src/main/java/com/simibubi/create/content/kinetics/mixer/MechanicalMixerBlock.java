// Stand-in for Create's MechanicalMixerBlock: the block holding a MechanicalMixerBlockEntity, ticking
// it on the server.
package com.simibubi.create.content.kinetics.mixer;

import com.simibubi.create.Create;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class MechanicalMixerBlock extends Block implements EntityBlock {
    public MechanicalMixerBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new MechanicalMixerBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Create's mixer is a kinetic block whose entity also ticks on the client, but in this
        // stub the ticker exists only on the server.
        if (level.f_46443_ || type != Create.MECHANICAL_MIXER_ENTITY.get()) return null;
        return (lvl, pos, st, be) -> ((MechanicalMixerBlockEntity) be).tick();
    }
}
