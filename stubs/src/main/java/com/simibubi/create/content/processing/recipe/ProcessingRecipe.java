// Stand-in for Create's ProcessingRecipe: a recipe with item and fluid requirements, item and fluid
// results, a processing duration and a heat condition, as ProcessingRecipeBuilder fills them in.
package com.simibubi.create.content.processing.recipe;

import com.simibubi.create.foundation.fluid.FluidIngredient;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraftforge.fluids.FluidStack;

public abstract class ProcessingRecipe<C extends Container> implements Recipe<C> {
    protected final ResourceLocation id;
    protected final List<Ingredient> ingredients;
    protected final List<FluidIngredient> fluidIngredients;
    /**
     * Results here are plain stacks, while Create's results each carry a chance of being produced.
     */
    protected final List<ItemStack> results;
    protected final List<FluidStack> fluidResults;
    protected final int processingDuration;
    protected final HeatCondition requiredHeat;
    private final RecipeType<?> type;

    /**
     * Create's constructor also checks ingredient and result counts against the recipe type's
     * limits, while this one takes the parameters unchecked.
     */
    protected ProcessingRecipe(RecipeType<?> type, ProcessingRecipeBuilder.ProcessingRecipeParams params) {
        this.type = type;
        this.id = params.id;
        this.ingredients = List.copyOf(params.ingredients);
        this.fluidIngredients = List.copyOf(params.fluidIngredients);
        this.results = List.copyOf(params.results);
        this.fluidResults = List.copyOf(params.fluidResults);
        this.processingDuration = params.processingDuration;
        this.requiredHeat = params.requiredHeat;
    }

    /** Create's own name for the container test; the game's m_5818_ asks it. */
    public abstract boolean matches(C inv, Level level);

    @Override
    public boolean m_5818_(C inv, Level level) {
        return matches(inv, level);
    }

    @Override
    public List<Ingredient> m_7527_() {
        return ingredients;
    }

    public List<FluidIngredient> getFluidIngredients() {
        return fluidIngredients;
    }

    public List<ItemStack> getResults() {
        return results;
    }

    public List<FluidStack> getFluidResults() {
        return fluidResults;
    }

    public int getProcessingDuration() {
        return processingDuration;
    }

    public HeatCondition getRequiredHeat() {
        return requiredHeat;
    }

    @Override
    public ResourceLocation getId() {
        return id;
    }

    @Override
    public RecipeType<?> getType() {
        return type;
    }

    @Override
    public String toString() {
        return id + " (" + type + ")";
    }
}
