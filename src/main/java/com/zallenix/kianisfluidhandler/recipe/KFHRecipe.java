/*
 * Plain data holder for one loaded recipe: its id, heat requirement, ingredient and output lists
 * and processing time. Nested Ingredient and Output classes describe each item or fluid entry.
 * KFHRecipeDataLoader builds these from JSON; no matching or processing logic lives here.
 */
package com.zallenix.kianisfluidhandler.recipe;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.material.Fluid;

// une recette uitilisant les kfh-recipe
public class KFHRecipe {
    public final ResourceLocation id;
    public final RecipeCompliantBlock.HeatRequirement heat;
    /**
     * The loader drops entries it cannot recognise, so this holds only parsed entries and may be
     * empty.
     */
    public final List<Ingredient> inputs;
    public final List<Output> outputs;
    /**
     * Read from processing_time, with 100 used when the JSON omits it.
     */
    public final int processingTime;

    /**
     * The loader sets exactly one of item, itemTag, fluid or fluidTag and leaves the others null.
     */
    public static class Ingredient {
        public final Item item;
        public final TagKey<Item> itemTag;
        public final Fluid fluid;
        public final TagKey<Fluid> fluidTag;
        /**
         * Holds the item count for item entries but the fluid amount for fluid entries, where the
         * loader falls back to FluidType.BUCKET_VOLUME.
         */
        public final int count;
        /**
         * Null when the JSON entry has no nbt key.
         */
        public final CompoundTag nbt;

        public Ingredient(Item item, TagKey<Item> itemTag, Fluid fluid, TagKey<Fluid> fluidTag, int count, CompoundTag nbt) {
            this.item = item;
            this.itemTag = itemTag;
            this.fluid = fluid;
            this.fluidTag = fluidTag;
            this.count = count;
            this.nbt = nbt;
        }

        /**
         * True for a fluid-tag entry even though fluid is then null, so callers must look at both
         * fields.
         */
        public boolean isFluid() {
            return fluid != null || fluidTag != null;
        }

        public boolean isItem() {
            return item != null || itemTag != null;
        }
    }

    /**
     * Outputs have no tag form: the loader sets exactly one of item or fluid, and count holds the
     * fluid amount for fluid outputs.
     */
    public static class Output {
        public final Item item;
        public final Fluid fluid;
        public final int count;
        public final CompoundTag nbt;

        public Output(Item item, Fluid fluid, int count, CompoundTag nbt) {
            this.item = item;
            this.fluid = fluid;
            this.count = count;
            this.nbt = nbt;
        }

        public boolean isFluid() {
            return fluid != null;
        }

        public boolean isItem() {
            return item != null;
        }
    }

    public KFHRecipe(ResourceLocation id, RecipeCompliantBlock.HeatRequirement heat, List<Ingredient> inputs, List<Output> outputs, int processingTime) {
        this.id = id;
        this.heat = heat;
        this.inputs = inputs;
        this.outputs = outputs;
        this.processingTime = processingTime;
    }
}
