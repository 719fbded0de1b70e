/*
 * Holds the mod's block DeferredRegister and its one entry, the debug fluid tank, which becomes a
 * registered block once register is called with an event bus.
 */
package com.zallenix.kianisfluidhandler.registry;

import com.zallenix.kianisfluidhandler.KianisFluidHandler;
import com.zallenix.kianisfluidhandler.block.DebugFluidTankBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class KFHBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, KianisFluidHandler.MODID);

    /**
     * KFHBlockEntities reads this entry when it builds the debug tank's block entity type, so this
     * register has to be active as well. The block gets a hardness-style strength of 2.0.
     */
    public static final RegistryObject<Block> DEBUG_FLUID_TANK = BLOCKS.register("debug_fluid_tank",
            () -> new DebugFluidTankBlock(BlockBehaviour.Properties.m_284310_().m_60978_(2.0F)));

    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}
