// Stand-in for Create's MechanicalMixerBlockEntity: the mixer over a basin, looking for create:mixing
// recipes its basin can make (no rotation, no processing).
package com.simibubi.create.content.kinetics.mixer;

import com.simibubi.create.Create;
import com.simibubi.create.content.processing.basin.BasinOperatingBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class MechanicalMixerBlockEntity extends BasinOperatingBlockEntity {
    public MechanicalMixerBlockEntity(BlockPos pos, BlockState state) {
        this(Create.MECHANICAL_MIXER_ENTITY.get(), pos, state);
    }

    public MechanicalMixerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    protected RecipeType<?> getRecipeType() {
        return Create.MIXING.get();
    }
}
