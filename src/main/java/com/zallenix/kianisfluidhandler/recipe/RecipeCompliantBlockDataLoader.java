/*
 * Reads every JSON file under recipe_compliant on a data reload and turns each into a
 * RecipeCompliantBlock. Each one holds a target block id or block tag, a priority, three heat
 * tiers built by parseHeat, and four can_* flags. Results live in the static BLOCKS list, which
 * each reload empties and then refills. find and allCapableOf query that list afterwards, one by
 * matching block state and the other by minimum heat tier.
 */
package com.zallenix.kianisfluidhandler.recipe;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zallenix.kianisfluidhandler.util.Debug;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.tags.TagKey;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

// Loads JSON declarations from data/<namespace>/recipe_compliant/*.json.
// Each file declares capabilities for exactly one block (by id or tag).
//
// Example:
//   {
//     "block": "minecraft:stone",
//     "capabilities": {
//       "heated": {
//         "capable": true,
//         "helping_block": "minecraft:fire",
//         "position": "below"
//       }
//     }
//   }
public class RecipeCompliantBlockDataLoader extends SimpleJsonResourceReloadListener {

    private static final Gson GSON = new Gson();

    // All loaded declarations.
    public static final List<RecipeCompliantBlock> BLOCKS = new ArrayList<>();

    public RecipeCompliantBlockDataLoader() {
        super(GSON, "recipe_compliant");
    }

    /**
     * Receives the parsed JSON of each resource file, keyed by its id; each file gets its own try
     * block so one bad file cannot stop the rest from loading.
     */
    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> objects, ResourceManager manager,
                         ProfilerFiller profiler) {
        // Clearing first keeps each reload from stacking duplicate declarations on top of the
        // previous load.
        BLOCKS.clear();

        for (var entry : objects.entrySet()) {
            try {
                JsonObject json = entry.getValue().getAsJsonObject();
                JsonObject caps = GsonHelper.m_13930_(json, "capabilities");
                // Priority is optional and defaults to 0; it only matters when several
                // declarations match the same block state in find.
                int priority = GsonHelper.m_13824_(json, "priority", 0);

                // A declaration targets EITHER a concrete block (`block`)
                // OR a block tag (`tag`). Concrete is preferred when both
                // are present.
                ResourceLocation blockId = null;
                TagKey<Block> blockTag = null;
                if (json.has("block")) {
                    blockId = ResourceLocation.parse(GsonHelper.m_13906_(json, "block"));
                } else if (json.has("tag")) {
                    // The tag is created in the block registry, so the tag field must name a block
                    // tag.
                    blockTag = TagKey.m_203882_(Registries.f_256747_,
                        ResourceLocation.parse(GsonHelper.m_13906_(json, "tag")));
                } else {
                    // Files naming neither a block nor a tag are logged and dropped before any
                    // capability parsing.
                    Debug.log("recipe_compliant: missing 'block' or 'tag' in " + entry.getKey());
                    continue;
                }

                // A tier absent from capabilities parses as not(), so a file only needs to list
                // the tiers it supports.
                RecipeCapability warm = parseHeat(caps, "warm");
                RecipeCapability heated = parseHeat(caps, "heated");
                RecipeCapability superheated = parseHeat(caps, "superheated");

                // The four output and container flags default to false when absent from
                // capabilities.
                RecipeCompliantBlock decl = new RecipeCompliantBlock(
                    blockId, blockTag, priority,
                    warm, heated, superheated,
                    GsonHelper.m_13855_(caps, "can_output_item", false),
                    GsonHelper.m_13855_(caps, "can_output_fluid", false),
                    GsonHelper.m_13855_(caps, "can_contain_item", false),
                    GsonHelper.m_13855_(caps, "can_contain_fluid", false)
                );
                BLOCKS.add(decl);
                Debug.log("loaded compliant block: " + entry.getKey()
                    + " warm=" + warm.capable
                    + " heated=" + heated.capable
                    + " superheated=" + superheated.capable);

            } catch (Exception e) {
                // Catches anything thrown while reading this file, such as an unparsable resource
                // id, logs it and skips only this file.
                Debug.log("failed loading compliant block " + entry.getKey() + ": " + e);
            }
        }
    }

    // Parses one heat tier. Supports two shapes:
    //   - simple boolean: `"warm": true`
    //   - object form:    `"heated": { "capable": true, "helping_blocks": [...] }`
    private static RecipeCapability parseHeat(JsonObject caps, String key) {
        if (!caps.has(key)) return RecipeCapability.not();
        JsonElement el = caps.get(key);
        if (el.isJsonPrimitive() && el.getAsJsonPrimitive().isBoolean()) {
            return el.getAsBoolean() ? RecipeCapability.inherent() : RecipeCapability.not();
        }
        // Any other primitive, e.g. "warm": "yes" or "warm": 1, is neither a boolean nor an object
        // and so falls through to not().
        if (!el.isJsonObject()) return RecipeCapability.not();
        JsonObject obj = el.getAsJsonObject();
        // In object form capable defaults to true, so {"helping_block": "minecraft:fire"} alone
        // declares a capability that needs fire below the block.
        boolean capable = GsonHelper.m_13855_(obj, "capable", true);
        if (!capable) return RecipeCapability.not();

        // Multi-helper form: `helping_blocks: [ {...}, {...} ]` — every
        // entry must be satisfied for the capability to hold.
        if (obj.has("helping_blocks") && obj.get("helping_blocks").isJsonArray()) {
            List<RecipeCapability.HelperRequirement> helpers = new ArrayList<>();
            for (JsonElement hel : obj.getAsJsonArray("helping_blocks")) {
                // Array entries that are not objects are skipped without logging.
                if (!hel.isJsonObject()) continue;
                JsonObject h = hel.getAsJsonObject();
                ResourceLocation block = null;
                TagKey<Block> blockTag = null;
                // An empty string counts as absent, and helping_block wins over helping_block_tag
                // when both are given.
                if (h.has("helping_block") && !h.get("helping_block").getAsString().isEmpty()) {
                    block = ResourceLocation.parse(h.get("helping_block").getAsString());
                } else if (h.has("helping_block_tag") && !h.get("helping_block_tag").getAsString().isEmpty()) {
                    blockTag = TagKey.m_203882_(Registries.f_256747_,
                        ResourceLocation.parse(h.get("helping_block_tag").getAsString()));
                } else {
                    Debug.log("recipe_compliant: helping_blocks entry without block or tag in " + key);
                    continue;
                }
                // Position defaults to below; any unrecognized string becomes NONE, which
                // isSatisfied checks like ADJACENT.
                RecipeCapability.Position pos = RecipeCapability.Position.fromString(
                    GsonHelper.m_13851_(h, "position", "below"));
                helpers.add(new RecipeCapability.HelperRequirement(block, blockTag, pos));
            }
            // If every entry was skipped the list is empty, and the result behaves like
            // inherent(): isSatisfied returns true without checking any helper.
            return new RecipeCapability(true, helpers);
        }

        // Single-helper form: flat `helping_block` / `helping_block_tag`.
        ResourceLocation helper = null;
        TagKey<Block> helperTag = null;
        // Same precedence as in the array form: a non-empty helping_block wins over
        // helping_block_tag.
        if (obj.has("helping_block") && !obj.get("helping_block").getAsString().isEmpty()) {
            helper = ResourceLocation.parse(obj.get("helping_block").getAsString());
        } else if (obj.has("helping_block_tag") && !obj.get("helping_block_tag").getAsString().isEmpty()) {
            helperTag = TagKey.m_203882_(Registries.f_256747_,
                ResourceLocation.parse(obj.get("helping_block_tag").getAsString()));
        }
        RecipeCapability.Position pos = RecipeCapability.Position.fromString(
            GsonHelper.m_13851_(obj, "position", "below"));
        // The single-helper constructor stores no requirement when both helper and helperTag are
        // null, so an object holding only "capable": true is inherent.
        return new RecipeCapability(true, helper, helperTag, pos);
    }

    // Returns the highest-priority declaration matching the given block
    // state, or null if none apply.
    public static RecipeCompliantBlock find(BlockState state) {
        RecipeCompliantBlock best = null;
        for (RecipeCompliantBlock decl : BLOCKS) {
            if (!decl.matches(state)) continue;
            // Strict > keeps the first match among equal priorities; e.g. matching priorities 0,
            // 5, 5 yield the first declaration with priority 5.
            if (best == null || decl.priority > best.priority) best = decl;
        }
        return best;
    }

    // Returns every declaration capable of at least the given heat
    // requirement; a higher tier also counts for a lower one.
    public static List<RecipeCompliantBlock> allCapableOf(RecipeCompliantBlock.HeatRequirement heat) {
        // Only the declared capable flags are checked, not whether helper blocks are actually in
        // place; e.g. a declaration with only superheated is returned for WARM, HEATED and
        // SUPERHEATED, and NONE returns every declaration.
        List<RecipeCompliantBlock> out = new ArrayList<>();
        for (RecipeCompliantBlock decl : BLOCKS) {
            boolean ok = switch (heat) {
                case NONE        -> true;
                case WARM        -> decl.warm.capable || decl.heated.capable || decl.superheated.capable;
                case HEATED      -> decl.heated.capable || decl.superheated.capable;
                case SUPERHEATED -> decl.superheated.capable;
            };
            if (ok) out.add(decl);
        }
        return out;
    }
}
