/*
 * Declares this mod's item DeferredRegister with one entry, a DebugFluidBottleItem registered as
 * "debug_bottle". register must be given the mod event bus, or Forge never creates the entries.
 */
package com.zallenix.kianisfluidhandler;

import com.zallenix.kianisfluidhandler.item.DebugFluidBottleItem;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, KianisFluidHandler.MODID);

    /**
     * The supplier runs only when the item registry event fires, so the item instance is built
     * then and not when this class loads.
     */
    public static final RegistryObject<Item> DEBUG_BOTTLE = ITEMS.register("debug_bottle",
            () -> new DebugFluidBottleItem(new Item.Properties().m_41487_(1)));

    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
