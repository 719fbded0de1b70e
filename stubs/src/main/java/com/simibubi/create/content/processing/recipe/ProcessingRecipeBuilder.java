// Stand-in for Create's ProcessingRecipeBuilder: collects a processing recipe's requirements,
// results, duration and heat, then hands them to the recipe's constructor.
package com.simibubi.create.content.processing.recipe;

import com.simibubi.create.foundation.fluid.FluidIngredient;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidStack;

public class ProcessingRecipeBuilder<T extends ProcessingRecipe<?>> {

    @FunctionalInterface
    public interface ProcessingRecipeFactory<T extends ProcessingRecipe<?>> {
        T create(ProcessingRecipeParams params);
    }

    /** What a processing recipe is made of. */
    public static class ProcessingRecipeParams {
        public final ResourceLocation id;
        public final List<Ingredient> ingredients = new ArrayList<>();
        public final List<FluidIngredient> fluidIngredients = new ArrayList<>();
        public final List<ItemStack> results = new ArrayList<>();
        public final List<FluidStack> fluidResults = new ArrayList<>();
        public int processingDuration;
        public HeatCondition requiredHeat = HeatCondition.NONE;

        public ProcessingRecipeParams(ResourceLocation id) {
            this.id = id;
        }
    }

    private final ProcessingRecipeFactory<T> factory;
    private final ProcessingRecipeParams params;

    public ProcessingRecipeBuilder(ProcessingRecipeFactory<T> factory, ResourceLocation id) {
        this.factory = factory;
        this.params = new ProcessingRecipeParams(id);
    }

    public ProcessingRecipeBuilder<T> require(ItemLike item) {
        return require(Ingredient.of(item));
    }

    public ProcessingRecipeBuilder<T> require(TagKey<Item> tag) {
        return require(Ingredient.of(tag));
    }

    public ProcessingRecipeBuilder<T> require(Ingredient ingredient) {
        params.ingredients.add(ingredient);
        return this;
    }

    public ProcessingRecipeBuilder<T> require(Fluid fluid, int amount) {
        params.fluidIngredients.add(FluidIngredient.fromFluid(fluid, amount));
        return this;
    }

    /**
     * Only sure outputs exist here, while Create's builder also takes an output with a chance
     * below one.
     */
    public ProcessingRecipeBuilder<T> output(ItemStack stack) {
        params.results.add(stack);
        return this;
    }

    public ProcessingRecipeBuilder<T> output(FluidStack stack) {
        params.fluidResults.add(stack);
        return this;
    }

    public ProcessingRecipeBuilder<T> duration(int ticks) {
        params.processingDuration = ticks;
        return this;
    }

    public ProcessingRecipeBuilder<T> requiresHeat(HeatCondition heat) {
        params.requiredHeat = heat;
        return this;
    }

    public T build() {
        return factory.create(params);
    }
}
