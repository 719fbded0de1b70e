/*
 * Describes one block that can host recipes, identified by exact registry id or by block tag, with
 * a heat capability per tier and flags for what it may output or contain. matches tests a block
 * state against the id or tag. satisfiesHeat checks a recipe's HeatRequirement against the tier
 * capabilities, where a hotter tier also satisfies a cooler requirement.
 */
package com.zallenix.kianisfluidhandler.recipe;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class RecipeCompliantBlock {

    public enum HeatRequirement {
        NONE, WARM, HEATED, SUPERHEATED;

        /**
         * Matching ignores case; null and unrecognised text both map to NONE, so a misspelled
         * value means no heat is required.
         */
        public static HeatRequirement fromString(String s) {
            switch (s == null ? "" : s.toLowerCase()) {
                case "warm":          return WARM;
                case "heated":        return HEATED;
                case "superheated":   return SUPERHEATED;
                default:              return NONE;
            }
        }
    }

    public final ResourceLocation blockId;            // null if tag-based
    public final TagKey<Block> blockTag;              // null if exact-id
    public final int priority;
    public final RecipeCapability warm;
    public final RecipeCapability heated;
    public final RecipeCapability superheated;
    public final boolean canOutputItem;
    public final boolean canOutputFluid;
    public final boolean canContainItem;
    public final boolean canContainFluid;

    public RecipeCompliantBlock(ResourceLocation blockId, TagKey<Block> blockTag, int priority,
                                RecipeCapability warm,
                                RecipeCapability heated,
                                RecipeCapability superheated,
                                boolean canOutputItem, boolean canOutputFluid,
                                boolean canContainItem, boolean canContainFluid) {
        this.blockId = blockId;
        this.blockTag = blockTag;
        this.priority = priority;
        this.warm = warm;
        this.heated = heated;
        this.superheated = superheated;
        this.canOutputItem = canOutputItem;
        this.canOutputFluid = canOutputFluid;
        this.canContainItem = canContainItem;
        this.canContainFluid = canContainFluid;
    }

    /**
     * An exact id takes precedence, so the tag is only consulted when blockId is null; a
     * declaration with neither matches nothing.
     */
    public boolean matches(BlockState state) {
        if (blockId != null) {
            ResourceLocation id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
            return blockId.equals(id);
        }
        if (blockTag != null) {
            return state.m_204336_(blockTag);
        }
        return false;
    }

    /**
     * WARM passes if any of the three capabilities is satisfied, HEATED if heated or superheated
     * is, and SUPERHEATED only if superheated is. The checks short-circuit, so a capability is
     * only consulted, and must then be non-null, when the ones before it fail.
     */
    public boolean satisfiesHeat(Level level, BlockPos pos, HeatRequirement req) {
        switch (req) {
            case NONE:        return true;
            case WARM:        return warm.isSatisfied(level, pos)
                                       || heated.isSatisfied(level, pos)
                                       || superheated.isSatisfied(level, pos);
            case HEATED:      return heated.isSatisfied(level, pos)
                                       || superheated.isSatisfied(level, pos);
            case SUPERHEATED: return superheated.isSatisfied(level, pos);
            default:          return false;
        }
    }
}
