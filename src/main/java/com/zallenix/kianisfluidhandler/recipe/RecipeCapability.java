package com.zallenix.kianisfluidhandler.recipe;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

// A single heat tier's capability declaration on a block type.
//
// Exactly one of three shapes:
//   - `inherent()`  — block can always do this on its own
//   - `not()`       — block can never do this
//   - conditional   — true iff every HelperRequirement is satisfied
//
// The HelperRequirement describes an additional block that must be
// present in a given relation to the machine block:
//   BELOW     — the block directly below
//   ABOVE     — the block directly above
//   ADJACENT  — any of the six sides
//   NONE      — checked like ADJACENT (any of the six sides)
public class RecipeCapability {

    public final boolean capable;
    /**
     * Never null and unmodifiable after construction.
     */
    public final List<HelperRequirement> helpers;

    // A single "helper block must be located here" requirement. Either
    // `block` (concrete, checked first) or `blockTag` (tag-based) can
    // match; `matches` encapsulates the dispatch.
    public record HelperRequirement(ResourceLocation block, TagKey<Block> blockTag, Position position) {
        public boolean matches(BlockState state) {
            // A concrete block id takes precedence. When it is set, the tag is never consulted.
            if (block != null) {
                ResourceLocation id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
                return block.equals(id);
            }
            if (blockTag != null) {
                return state.m_204336_(blockTag);
            }
            // A requirement with neither a block nor a tag never matches, so it always makes
            // isSatisfied false.
            return false;
        }
    }

    public enum Position {
        BELOW, ABOVE, ADJACENT, NONE;

        public static Position fromString(String s) {
            // Matching is case-insensitive. Null, empty or unknown strings fall back to NONE,
            // which isSatisfied treats like ADJACENT.
            return switch (s == null ? "" : s.toLowerCase()) {
                case "below"    -> BELOW;
                case "above"    -> ABOVE;
                case "adjacent" -> ADJACENT;
                default         -> NONE;
            };
        }
    }

    public RecipeCapability(boolean capable, List<HelperRequirement> helpers) {
        this.capable = capable;
        this.helpers = helpers == null ? List.of() : List.copyOf(helpers);
    }

    // Convenience for the single-helper case; stored as a one-element
    // helper list.
    @Deprecated
    public RecipeCapability(boolean capable, ResourceLocation helpingBlock,
                            TagKey<Block> helpingBlockTag, Position position) {
        // With neither a block nor a tag, the helper list is empty, so a capable instance behaves
        // like inherent().
        this(capable,
            (helpingBlock == null && helpingBlockTag == null)
                ? List.of()
                : List.of(new HelperRequirement(helpingBlock, helpingBlockTag,
                    position == null ? Position.NONE : position)));
    }

    public static RecipeCapability inherent() { return new RecipeCapability(true, List.of()); }
    public static RecipeCapability not()      { return new RecipeCapability(false, List.of()); }

    // True if at least one helper requirement is declared.
    public boolean hasHelper() { return !helpers.isEmpty(); }

    // True iff the capability holds at the given block position:
    //   - `capable == false` → false
    //   - no helpers          → true
    //   - otherwise           → every helper's position contains a matching block
    public boolean isSatisfied(Level level, BlockPos pos) {
        // capable is checked first, so a false capability stays false even if every helper is
        // present.
        if (!capable) return false;
        if (helpers.isEmpty()) return true;
        for (HelperRequirement h : helpers) {
            boolean found = switch (h.position()) {
                case BELOW -> h.matches(level.m_8055_(pos.m_7495_()));
                case ABOVE -> h.matches(level.m_8055_(pos.m_7494_()));
                case ADJACENT, NONE -> {
                    boolean any = false;
                    // Direction.values() covers all six faces, including up and down, so a block
                    // above or below also satisfies ADJACENT.
                    for (Direction d : Direction.values()) {
                        if (h.matches(level.m_8055_(pos.m_121945_(d)))) { any = true; break; }
                    }
                    yield any;
                }
            };
            // Every helper must match. One miss fails the whole capability.
            if (!found) return false;
        }
        return true;
    }
}
