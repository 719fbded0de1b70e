/*
 * Declares the mod's block entity types in a DeferredRegister keyed by the mod id. Each type is
 * built lazily by its supplier and becomes a real registry entry only after register has been
 * called with an event bus. The debug tank's type reads its block from KFHBlocks, so both
 * registers have to be active.
 */
package com.zallenix.kianisfluidhandler.registry;

import com.zallenix.kianisfluidhandler.KianisFluidHandler;
import com.zallenix.kianisfluidhandler.block.DebugFluidTankBlockEntity;
import com.zallenix.kianisfluidhandler.cauldron.CauldronBlockEntity;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class KFHBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, KianisFluidHandler.MODID);

    /**
     * One block entity type for all four vanilla cauldrons, so the tank survives a change between them.
     */
    public static final RegistryObject<BlockEntityType<CauldronBlockEntity>> CAULDRON = BLOCK_ENTITIES.register("cauldron",
            () -> BlockEntityType.Builder.m_155273_(CauldronBlockEntity::new,
                    Blocks.f_50256_, Blocks.f_152476_, Blocks.f_152477_, Blocks.f_152478_).m_58966_(null));

    /**
     * The supplier calls KFHBlocks.DEBUG_FLUID_TANK.get(), so it works only once that block exists
     * in the block registry.
     */
    public static final RegistryObject<BlockEntityType<DebugFluidTankBlockEntity>> DEBUG_FLUID_TANK = BLOCK_ENTITIES.register("debug_fluid_tank",
            () -> BlockEntityType.Builder.m_155273_(DebugFluidTankBlockEntity::new, KFHBlocks.DEBUG_FLUID_TANK.get()).m_58966_(null));

    /**
     * Until this is called with a bus that fires registration, calling get() on CAULDRON or
     * DEBUG_FLUID_TANK has no value to return.
     */
    public static void register(IEventBus eventBus) {
        BLOCK_ENTITIES.register(eventBus);
    }
}
