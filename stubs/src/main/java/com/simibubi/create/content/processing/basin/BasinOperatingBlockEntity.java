// Stand-in for Create's BasinOperatingBlockEntity: a machine working a basin two blocks below it. Of
// Create's kinetics only the recipe search is kept: which recipes of the machine's type its basin
// can make.
package com.simibubi.create.content.processing.basin;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BasinOperatingBlockEntity extends BlockEntity {
    private int seenChanges = -1;
    private Recipe<?> currentRecipe;

    protected BasinOperatingBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** The recipe type this machine makes. */
    protected abstract RecipeType<?> getRecipeType();

    protected Optional<BasinBlockEntity> getBasin() {
        if (f_58857_ == null) return Optional.empty();
        BlockEntity below = f_58857_.m_7702_(f_58858_.m_7495_().m_7495_());
        return below instanceof BasinBlockEntity basin ? Optional.of(basin) : Optional.empty();
    }

    /**
     * The recipes of this machine's type, among those the level's RecipeManager holds, that the basin
     * holds every requirement of; recipes with more ingredients first.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected List<Recipe<?>> getMatchingRecipes() {
        List<Recipe<?>> found = new ArrayList<>();
        Optional<BasinBlockEntity> basin = getBasin();
        if (basin.isEmpty() || basin.get().isEmpty()) return found;
        for (Recipe<?> recipe : (List<Recipe<?>>) f_58857_.getRecipeManager().getAllRecipesFor((RecipeType) getRecipeType())) {
            if (BasinRecipe.match(basin.get(), recipe)) found.add(recipe);
        }
        found.sort((a, b) -> b.m_7527_().size() - a.m_7527_().size());
        return found;
    }

    /** The recipe the machine would start on now: the first match, looked up again when the basin changes. */
    public Recipe<?> getCurrentRecipe() {
        return currentRecipe;
    }

    /** Server tick: when its basin's contents changed, the machine looks for work again. */
    public void tick() {
        if (f_58857_ == null || f_58857_.f_46443_) return;
        int changes = getBasin().map(BasinBlockEntity::getContentVersion).orElse(-1);
        if (changes == seenChanges) return;
        seenChanges = changes;
        List<Recipe<?>> matches = getMatchingRecipes();
        currentRecipe = matches.isEmpty() ? null : matches.get(0);
    }
}
