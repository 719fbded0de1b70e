/*
 * Registers the KFH crafting category with JEI and builds its entries. Each loaded recipe is
 * paired with every declared compliant block that can run it. For each recipe in
 * KFHRecipeDataLoader.SORTED, candidate declarations are fetched by heat level, filtered by their
 * item and fluid flags, and their host and helper ids or tags are resolved against the Forge block
 * registry. A pair is dropped if its hosts or any required helper resolve to no blocks; each pair
 * that remains becomes one entry under KFHRecipeCategory.RECIPE_TYPE.
 */
package com.zallenix.kianisfluidhandler.client.jei;

import com.zallenix.kianisfluidhandler.recipe.KFHRecipe;
import com.zallenix.kianisfluidhandler.recipe.KFHRecipeDataLoader;
import com.zallenix.kianisfluidhandler.recipe.RecipeCapability;
import com.zallenix.kianisfluidhandler.recipe.RecipeCompliantBlock;
import com.zallenix.kianisfluidhandler.recipe.RecipeCompliantBlockDataLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.StreamSupport;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

@JeiPlugin
public class KFHRecipeJeiPlugin implements IModPlugin {

    /**
     * JEI uses this id to identify the plugin. It is separate from the category's recipe type id.
     */
    public static final ResourceLocation PLUGIN_ID =
            new ResourceLocation("kianisfluidhandler", "kfh_crafting_plugin");

    @Override
    public ResourceLocation getPluginUid() {
        return PLUGIN_ID;
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        registration.addRecipeCategories(
                new KFHRecipeCategory(registration.getJeiHelpers().getGuiHelper()));
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        List<KFHJeiRecipe> entries = new ArrayList<>();

        for (KFHRecipe recipe : KFHRecipeDataLoader.SORTED) {
            List<RecipeCompliantBlock> blocks = RecipeCompliantBlockDataLoader.allCapableOf(recipe.heat);
            if (blocks.isEmpty()) continue;

            for (RecipeCompliantBlock decl : blocks) {
                if (!blockCanHandle(decl, recipe)) continue;

                List<Block> hosts = resolveHosts(decl);
                if (hosts.isEmpty()) continue; // no host block could be resolved

                // Picks the capability whose helper requirements apply. A capable capability at
                // the recipe's own heat level is used first, then the next hotter one: for WARM,
                // heated is tried before superheated, and superheated is taken without checking
                // its capable flag. NONE needs no capability, so those entries get no helpers.
                RecipeCapability cap = switch (recipe.heat) {
                    case NONE        -> null;
                    case WARM        -> decl.warm.capable ? decl.warm : (decl.heated.capable ? decl.heated : decl.superheated);
                    case HEATED      -> decl.heated.capable ? decl.heated : decl.superheated;
                    case SUPERHEATED -> decl.superheated;
                };

                List<KFHJeiRecipe.HelperSlot> slots = new ArrayList<>();
                boolean anyEmpty = false;
                if (cap != null) {
                    // Helpers keep the order of cap.helpers, and computeLayout stacks them in that
                    // same order.
                    for (RecipeCapability.HelperRequirement req : cap.helpers) {
                        List<Block> resolved = resolveHelper(req);
                        if (resolved.isEmpty()) { anyEmpty = true; break; }
                        slots.add(new KFHJeiRecipe.HelperSlot(req.position(), resolved));
                    }
                }
                if (anyEmpty) continue; // a required helper resolved to no blocks — skip entry

                entries.add(new KFHJeiRecipe(recipe, hosts, slots));
            }
        }

        System.out.println("[KFH-JEI] Registering " + entries.size() + " KFH recipe entries");
        registration.addRecipes(KFHRecipeCategory.RECIPE_TYPE, entries);
    }

    /**
     * An explicit blockId wins over blockTag. An id that the registry maps to null or to
     * Blocks.f_50016_ gives no host. A tag gives all of its current members, possibly none.
     */
    private static List<Block> resolveHosts(RecipeCompliantBlock decl) {
        if (decl.blockId != null) {
            Block b = ForgeRegistries.BLOCKS.getValue(decl.blockId);
            return b == null || b == Blocks.f_50016_ ? List.of() : List.of(b);
        }
        if (decl.blockTag != null) {
            return StreamSupport.stream(ForgeRegistries.BLOCKS.tags().getTag(decl.blockTag).spliterator(), false).toList();
        }
        return List.of();
    }

    /**
     * Resolves a helper requirement's block or tag by the same rules as resolveHosts.
     */
    private static List<Block> resolveHelper(RecipeCapability.HelperRequirement req) {
        if (req.block() != null) {
            Block b = ForgeRegistries.BLOCKS.getValue(req.block());
            return b == null || b == Blocks.f_50016_ ? List.of() : List.of(b);
        }
        if (req.blockTag() != null) {
            return StreamSupport.stream(ForgeRegistries.BLOCKS.tags().getTag(req.blockTag()).spliterator(), false).toList();
        }
        return List.of();
    }

    /**
     * Compares only the four container and output flags against whether any input or output is an
     * item or a fluid. A recipe with no inputs or outputs passes every declaration.
     */
    private static boolean blockCanHandle(RecipeCompliantBlock decl, KFHRecipe recipe) {
        boolean needsItems  = recipe.inputs.stream().anyMatch(KFHRecipe.Ingredient::isItem);
        boolean needsFluids = recipe.inputs.stream().anyMatch(KFHRecipe.Ingredient::isFluid);
        boolean producesItems  = recipe.outputs.stream().anyMatch(KFHRecipe.Output::isItem);
        boolean producesFluids = recipe.outputs.stream().anyMatch(KFHRecipe.Output::isFluid);
        if (needsItems  && !decl.canContainItem)   return false;
        if (needsFluids && !decl.canContainFluid)  return false;
        if (producesItems  && !decl.canOutputItem)  return false;
        if (producesFluids && !decl.canOutputFluid) return false;
        return true;
    }
}
