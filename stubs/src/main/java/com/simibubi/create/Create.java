// Stand-in for the Create mod's entry point: the @Mod("create") class that registers what the bridge
// needs of Create: the create:mixing recipe type, the basin and mechanical mixer blocks and their
// block entity types; and hands the console's /inspect a hook for them.
package com.simibubi.create;

import com.simibubi.create.content.kinetics.mixer.MechanicalMixerBlock;
import com.simibubi.create.content.kinetics.mixer.MechanicalMixerBlockEntity;
import com.simibubi.create.content.kinetics.mixer.MixingRecipe;
import com.simibubi.create.content.processing.basin.BasinBlock;
import com.simibubi.create.content.processing.basin.BasinBlockEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import standin.Inspectors;
import standin.create.CreateInspect;

@Mod(Create.ID)
public class Create {
    public static final String ID = "create";

    public static final DeferredRegister<RecipeType<?>> RECIPE_TYPES = DeferredRegister.create(ForgeRegistries.RECIPE_TYPES, ID);
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, ID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, ID);

    public static final RegistryObject<RecipeType<MixingRecipe>> MIXING =
            RECIPE_TYPES.register("mixing", () -> RecipeType.simple(new ResourceLocation(ID, "mixing")));

    /**
     * The basin and mixer here are plain blocks with only a hardness set, while Create's own
     * blocks carry its kinetic, fluid and item behaviour.
     */
    public static final RegistryObject<BasinBlock> BASIN =
            BLOCKS.register("basin", () -> new BasinBlock(BlockBehaviour.Properties.m_284310_().m_60978_(2.0F)));
    public static final RegistryObject<MechanicalMixerBlock> MECHANICAL_MIXER =
            BLOCKS.register("mechanical_mixer", () -> new MechanicalMixerBlock(BlockBehaviour.Properties.m_284310_().m_60978_(2.0F)));

    public static final RegistryObject<BlockEntityType<BasinBlockEntity>> BASIN_ENTITY = BLOCK_ENTITY_TYPES.register("basin",
            () -> BlockEntityType.Builder.m_155273_(BasinBlockEntity::new, BASIN.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<MechanicalMixerBlockEntity>> MECHANICAL_MIXER_ENTITY =
            BLOCK_ENTITY_TYPES.register("mechanical_mixer",
                    () -> BlockEntityType.Builder.m_155273_(MechanicalMixerBlockEntity::new, MECHANICAL_MIXER.get()).m_58966_(null));

    public Create() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        RECIPE_TYPES.register(bus);
        BLOCKS.register(bus);
        BLOCK_ENTITY_TYPES.register(bus);
        // Create itself adds no inspector hook of this kind; only this stub's constructor
        // registers one.
        Inspectors.add(CreateInspect::inspect);
    }
}
