/*
 * Picks which loaded recipe a block position can run, and how many times, from the items and
 * fluids it holds. Both match and matchBest look up the block's declaration with
 * RecipeCompliantBlockDataLoader.find and return null when there is none. They then pass each
 * entry of KFHRecipeDataLoader.RECIPES through isEligible, which chains the heat, output,
 * item-coverage and quantity checks; the quantity check reuses maxBatches. No state is kept
 * between calls.
 */
package com.zallenix.kianisfluidhandler.recipe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidStack;

public final class KFHRecipeManager {

    private KFHRecipeManager() {}

    /**
     * Returns the first eligible recipe in the recipe map's iteration order, so with several
     * candidates the choice depends on that order; matchBest ranks them instead.
     */
    public static KFHRecipe match(Level level, BlockPos pos,
                                  List<ItemStack> items, List<FluidStack> fluids) {
        BlockState state = level.m_8055_(pos);
        RecipeCompliantBlock decl = RecipeCompliantBlockDataLoader.find(state);
        if (decl == null) return null;

        for (KFHRecipe recipe : KFHRecipeDataLoader.RECIPES.values()) {
            if (!isEligible(recipe, decl, level, pos, items, fluids)) continue;
            return recipe;
        }
        return null;
    }

    public static KFHRecipe matchBest(Level level, BlockPos pos,
                                      List<ItemStack> items, List<FluidStack> fluids) {
        BlockState state = level.m_8055_(pos);
        RecipeCompliantBlock decl = RecipeCompliantBlockDataLoader.find(state);
        if (decl == null) return null;

        // The -1 starting values let any eligible recipe, even one with no item inputs, beat the
        // empty start.
        KFHRecipe best = null;
        int bestDistinct = -1;
        int bestTotal = -1;

        for (KFHRecipe recipe : KFHRecipeDataLoader.RECIPES.values()) {
            if (!isEligible(recipe, decl, level, pos, items, fluids)) continue;
            int distinct = countDistinctItemInputs(recipe);
            int total    = countTotalItemInputs(recipe);
            // Ranks by number of item ingredients, then by their summed counts, then by the lower
            // id. A recipe needing 1 each of two items (2 distinct) beats one needing 4 of one
            // item (1 distinct, total 4), since distinct is compared first.
            boolean better =
                    distinct > bestDistinct
                    || (distinct == bestDistinct && total > bestTotal)
                    || (distinct == bestDistinct && total == bestTotal
                        && best != null && recipe.id.compareTo(best.id) < 0);
            if (best == null || better) {
                best = recipe;
                bestDistinct = distinct;
                bestTotal = total;
            }
        }
        return best;
    }

    /**
     * Counts whole runs the stacks can pay for: ingredients of 3 items and 250 fluid against 9
     * matching items and 600 fluid give 9/3 = 3 and 600/250 = 2, so 2.
     */
    public static int maxBatches(KFHRecipe recipe, List<ItemStack> items, List<FluidStack> fluids) {
        // Stacks of the same item or fluid merge into one total; null lists count as holding
        // nothing.
        Map<Item, Integer> potItems = new HashMap<>();
        if (items != null) {
            for (ItemStack s : items) {
                if (!s.m_41619_()) potItems.merge(s.m_41720_(), s.m_41613_(), Integer::sum);
            }
        }
        Map<Fluid, Integer> potFluids = new HashMap<>();
        if (fluids != null) {
            for (FluidStack s : fluids) {
                if (!s.isEmpty()) potFluids.merge(s.getFluid(), s.getAmount(), Integer::sum);
            }
        }

        int minBatches = Integer.MAX_VALUE;
        for (KFHRecipe.Ingredient ing : recipe.inputs) {
            // Skipping non-positive counts also keeps the division below from dividing by zero.
            if (ing.count <= 0) continue;
            int available = 0;
            if (ing.isItem()) {
                if (ing.item != null) {
                    available = potItems.getOrDefault(ing.item, 0);
                } else if (ing.itemTag != null) {
                    for (var e : potItems.entrySet()) {
                        if (new ItemStack(e.getKey()).m_204117_(ing.itemTag)) {
                            available += e.getValue();
                        }
                    }
                }
            } else if (ing.isFluid()) {
                if (ing.fluid != null) {
                    available = potFluids.getOrDefault(ing.fluid, 0);
                } else if (ing.fluidTag != null) {
                    for (var e : potFluids.entrySet()) {
                        if (e.getKey().m_205067_(ing.fluidTag)) {
                            available += e.getValue();
                        }
                    }
                }
            }
            // An ingredient with no item, tag or fluid set leaves available at 0 and forces the
            // result to 0.
            int batches = available / ing.count;
            if (batches < minBatches) minBatches = batches;
        }
        // If no ingredient had a positive count the minimum was never lowered, and the recipe
        // reports 0 batches rather than unlimited.
        return minBatches == Integer.MAX_VALUE ? 0 : minBatches;
    }

    private static boolean isEligible(KFHRecipe recipe, RecipeCompliantBlock decl,
                                      Level level, BlockPos pos,
                                      List<ItemStack> items, List<FluidStack> fluids) {
        if (!decl.satisfiesHeat(level, pos, recipe.heat)) return false;
        if (!canOutput(recipe, decl)) return false;
        if (!allItemTypesUsed(recipe, items)) return false;
        if (maxBatches(recipe, items, fluids) < 1) return false;
        return true;
    }

    /**
     * Every held stack, skipping those where m_41619_ is true, must match some item ingredient by
     * exact item or tag, so an unrelated extra item disqualifies the recipe; fluids are not
     * checked and a null list passes.
     */
    private static boolean allItemTypesUsed(KFHRecipe recipe, List<ItemStack> items) {
        if (items == null) return true;
        for (ItemStack s : items) {
            if (s.m_41619_()) continue;
            boolean used = false;
            for (KFHRecipe.Ingredient ing : recipe.inputs) {
                if (!ing.isItem()) continue;
                if (ing.item != null && s.m_41720_() == ing.item) { used = true; break; }
                if (ing.itemTag != null && s.m_204117_(ing.itemTag)) { used = true; break; }
            }
            if (!used) return false;
        }
        return true;
    }

    private static int countDistinctItemInputs(KFHRecipe recipe) {
        int n = 0;
        for (KFHRecipe.Ingredient ing : recipe.inputs) if (ing.isItem()) n++;
        return n;
    }

    private static int countTotalItemInputs(KFHRecipe recipe) {
        int n = 0;
        for (KFHRecipe.Ingredient ing : recipe.inputs) if (ing.isItem()) n += ing.count;
        return n;
    }

    /**
     * A recipe with no outputs passes.
     */
    private static boolean canOutput(KFHRecipe recipe, RecipeCompliantBlock decl) {
        for (KFHRecipe.Output out : recipe.outputs) {
            if (out.isItem()  && !decl.canOutputItem)  return false;
            if (out.isFluid() && !decl.canOutputFluid) return false;
        }
        return true;
    }
}
