/*
 * Loads kfh recipes from the JSON files in the kfh_recipes data folder on each resource reload.
 * apply parses each file into a KFHRecipe and skips any file whose parse throws. It then refills
 * the shared RECIPES map and publishes a new SORTED list ordered by specificity. parseIngredient,
 * parseOutput and parseNbt turn single JSON entries into recipe parts, and a bad nbt value makes
 * its whole recipe fail.
 */
package com.zallenix.kianisfluidhandler.recipe;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zallenix.kianisfluidhandler.util.Debug;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.tags.TagKey;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.registries.ForgeRegistries;

public class KFHRecipeDataLoader extends SimpleJsonResourceReloadListener {

    /**
     * Shared by the super constructor and by parseNbt, which uses it to write a JSON-object nbt
     * value back out as text.
     */
    private static final Gson GSON = new Gson();

    /**
     * Keyed by each JSON file's resource id; it is cleared and refilled on every reload.
     */
    public static final Map<ResourceLocation, KFHRecipe> RECIPES = new HashMap<>();

    // Recipes sorted by specificity: highest score first (NBT and tag inputs
    // weigh more), ties broken by recipe id.
    public static volatile List<KFHRecipe> SORTED = List.of();

    /**
     * Sorts by specificityScore descending, then by id string ascending so equal scores have a
     * fixed order. E.g. one NBT item input (110) ranks before two plain inputs (20).
     */
    public static final Comparator<KFHRecipe> SPECIFICITY_ORDER =
            Comparator.<KFHRecipe>comparingInt(KFHRecipeDataLoader::specificityScore)
                    .reversed()
                    .thenComparing(r -> r.id.toString());

    public KFHRecipeDataLoader() {
        super(GSON, "kfh_recipes");
    }

    /**
     * Each input adds 10, a tag form adds 5 and NBT adds 100, so one tagged fluid with NBT scores
     * 115 and three plain items score 30. Plain inputs add up, so twelve plain inputs (120)
     * outrank a single NBT input (110).
     */
    private static int specificityScore(KFHRecipe r) {
        int score = 0;
        for (KFHRecipe.Ingredient ing : r.inputs) {
            score += 10;
            if (ing.itemTag != null || ing.fluidTag != null) score += 5;
            if (ing.nbt != null) score += 100;
        }
        return score;
    }

    /**
     * Each file is parsed in its own try, so one bad file is logged and skipped while the rest
     * still load.
     */
    protected void apply(Map<ResourceLocation, JsonElement> object, ResourceManager resourceManager, ProfilerFiller profiler) {
        // Results collect in a local map, so RECIPES is only changed after every file has been
        // tried.
        Map<ResourceLocation, KFHRecipe> loaded = new HashMap<>();
        for (Map.Entry<ResourceLocation, JsonElement> entry : object.entrySet()) {
            try {
                JsonObject json = entry.getValue().getAsJsonObject();
                String heatStr = GsonHelper.m_13851_(json, "heat_requirement", "none");
                RecipeCompliantBlock.HeatRequirement heat = RecipeCompliantBlock.HeatRequirement.fromString(heatStr);

                List<KFHRecipe.Ingredient> inputs = new ArrayList<>();
                // Entries parseIngredient cannot recognise come back null and are dropped, so a
                // recipe can load with fewer inputs than its JSON lists.
                for (JsonElement ie : GsonHelper.m_13933_(json, "inputs")) {
                    KFHRecipe.Ingredient ing = parseIngredient(ie.getAsJsonObject());
                    if (ing != null) inputs.add(ing);
                }

                List<KFHRecipe.Output> outputs = new ArrayList<>();
                for (JsonElement oe : GsonHelper.m_13933_(json, "outputs")) {
                    KFHRecipe.Output out = parseOutput(oe.getAsJsonObject());
                    if (out != null) outputs.add(out);
                }

                int processingTime = GsonHelper.m_13824_(json, "processing_time", 100);

                KFHRecipe recipe = new KFHRecipe(entry.getKey(), heat, inputs, outputs, processingTime);
                loaded.put(entry.getKey(), recipe);
                Debug.log("loaded kfh recipe: " + entry.getKey());
            } catch (Exception e) {
                Debug.log("failed loading kfh recipe " + entry.getKey() + ": " + e);
            }
        }
        RECIPES.clear();
        RECIPES.putAll(loaded);

        // The sorted list is fully built before assignment, and SORTED is volatile, so a reader
        // sees either the old list or the complete new one.
        List<KFHRecipe> sorted = new ArrayList<>(loaded.values());
        sorted.sort(SPECIFICITY_ORDER);
        SORTED = sorted;
    }

    /**
     * nbt is parsed first, so a bad value throws before any other key is read. Keys are then tried
     * in the order fluid, fluid_tag, item, tag; the first one present wins and any others in the
     * same entry are ignored.
     */
    private static KFHRecipe.Ingredient parseIngredient(JsonObject json) {
        CompoundTag nbt = parseNbt(json);
        int count = GsonHelper.m_13824_(json, "count", 1);

        if (json.has("fluid")) {
            Fluid fluid = ForgeRegistries.FLUIDS.getValue(ResourceLocation.parse(GsonHelper.m_13906_(json, "fluid")));
            // The fluid amount goes into count, so a count key on a fluid entry is read but not
            // used.
            int amount = GsonHelper.m_13824_(json, "amount", FluidType.BUCKET_VOLUME);
            return new KFHRecipe.Ingredient(null, null, fluid, null, amount, nbt);
        } else if (json.has("fluid_tag")) {
            TagKey<Fluid> fluidTag = TagKey.m_203882_(
                    Registries.f_256808_,
                    ResourceLocation.parse(GsonHelper.m_13906_(json, "fluid_tag")));
            int amount = GsonHelper.m_13824_(json, "amount", FluidType.BUCKET_VOLUME);
            return new KFHRecipe.Ingredient(null, null, null, fluidTag, amount, nbt);
        } else if (json.has("item")) {
            Item itemVal = ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(GsonHelper.m_13906_(json, "item")));
            return new KFHRecipe.Ingredient(itemVal, null, null, null, count, nbt);
        } else if (json.has("tag")) {
            TagKey<Item> itemTag = TagKey.m_203882_(
                    Registries.f_256913_,
                    ResourceLocation.parse(GsonHelper.m_13906_(json, "tag")));
            return new KFHRecipe.Ingredient(null, itemTag, null, null, count, nbt);
        }
        // Null tells apply to drop this entry.
        return null; // unknown format
    }

    /**
     * Works like parseIngredient but accepts only fluid, then item; tag keys are not allowed for
     * outputs and give null.
     */
    private static KFHRecipe.Output parseOutput(JsonObject json) {
        CompoundTag nbt = parseNbt(json);
        int count = GsonHelper.m_13824_(json, "count", 1);

        if (json.has("fluid")) {
            Fluid fluid = ForgeRegistries.FLUIDS.getValue(ResourceLocation.parse(GsonHelper.m_13906_(json, "fluid")));
            int amount = GsonHelper.m_13824_(json, "amount", FluidType.BUCKET_VOLUME);
            return new KFHRecipe.Output(null, fluid, amount, nbt);
        } else if (json.has("item")) {
            Item itemVal = ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(GsonHelper.m_13906_(json, "item")));
            return new KFHRecipe.Output(itemVal, null, count, nbt);
        }
        return null; // unknown format
    }

    /**
     * Returns null when there is no nbt key. A string value is taken as SNBT text; any other JSON
     * value is written back out as JSON by GSON and that text is parsed as SNBT.
     */
    private static CompoundTag parseNbt(JsonObject json) {
        if (!json.has("nbt")) return null;
        try {
            JsonElement ne = json.get("nbt");
            String snbt;
            if (ne.isJsonPrimitive() && ne.getAsJsonPrimitive().isString()) {
                snbt = ne.getAsString();
            } else {
                snbt = GSON.toJson(ne);
            }
            return TagParser.m_129359_(snbt);
        } catch (Exception e) {
            Debug.log("[KFH] bad NBT in recipe: " + e);
            // Thrown on, so the recipe fails to load instead of loading without its NBT.
            throw new IllegalArgumentException("bad NBT in recipe", e);
        }
    }

    // Reload hook under the game's method name; hands the parsed JSON to apply.
    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> object, ResourceManager resourceManager, ProfilerFiller profiler) {
        apply(object, resourceManager, profiler);
    }
}
