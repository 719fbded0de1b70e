// Stand-in for Create's MixingRecipe: the basin recipe of type create:mixing that a mechanical mixer
// makes.
package com.simibubi.create.content.kinetics.mixer;

import com.simibubi.create.Create;
import com.simibubi.create.content.processing.basin.BasinRecipe;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeBuilder.ProcessingRecipeParams;

public class MixingRecipe extends BasinRecipe {
    public MixingRecipe(ProcessingRecipeParams params) {
        super(Create.MIXING.get(), params);
    }
}
