// Stand-in for the game's Blocks: the vanilla blocks the mods, their data and the examples name.
package net.minecraft.world.level.block;

import net.minecraft.core.MappedRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    /** AIR */
    public static final Block f_50016_ = register("air", new Block(Properties.m_284310_().m_280170_().m_60910_()) {
        @Override public boolean isAir() { return true; }
    });
    /**
     * The one strength value sets both hardness and explosion resistance, so stone resists
     * explosions at 1.5 in this stub, unlike the game, which gives stone 1.5 hardness but 6
     * resistance.
     */
    public static final Block STONE = register("stone", new Block(Properties.m_284310_().m_60978_(1.5f)));
    public static final Block DIRT = register("dirt", new Block(Properties.m_284310_().m_60978_(0.5f)));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.f_76193_, Properties.m_284310_().m_60910_()));
    public static final Block LAVA = register("lava", new LiquidBlock(Fluids.f_76195_, Properties.m_284310_().m_60910_()));
    /** CAULDRON */
    public static final Block f_50256_ = register("cauldron", new AbstractCauldronBlock(Properties.m_284310_().m_60978_(2f)) { });
    /** WATER_CAULDRON */
    public static final Block f_152476_ = register("water_cauldron", new LayeredCauldronBlock(Properties.m_284310_().m_60978_(2f)));
    /** LAVA_CAULDRON */
    public static final Block f_152477_ = register("lava_cauldron", new AbstractCauldronBlock(Properties.m_284310_().m_60978_(2f)) { });
    /** POWDER_SNOW_CAULDRON */
    public static final Block f_152478_ = register("powder_snow_cauldron", new LayeredCauldronBlock(Properties.m_284310_().m_60978_(2f)));
    public static final Block FIRE = register("fire", new Block(Properties.m_284310_().m_60910_()));
    public static final Block MAGMA_BLOCK = register("magma_block", new Block(Properties.m_284310_().m_60978_(0.5f)));
    /**
     * Campfire and soul campfire are plain blocks in this stub, with no lit property and no block
     * entity, unlike the game's CampfireBlock.
     */
    public static final Block CAMPFIRE = register("campfire", new Block(Properties.m_284310_().m_60978_(2f)));
    public static final Block SOUL_CAMPFIRE = register("soul_campfire", new Block(Properties.m_284310_().m_60978_(2f)));

    private static <T extends Block> T register(String name, T block) {
        return ((MappedRegistry<Block>) ForgeRegistries.BLOCKS).register(new ResourceLocation(name), block);
    }
}
