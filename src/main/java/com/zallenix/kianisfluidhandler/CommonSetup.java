/*
 * Once common setup runs, queues work that prints the registry key of every registered fluid to
 * standard output.
 */
package com.zallenix.kianisfluidhandler;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class CommonSetup {
    public static void setup(FMLCommonSetupEvent event) {
        // enqueueWork defers the loop until after parallel mod setup, so it runs on the main
        // thread.
        event.enqueueWork(() -> {
            for (Fluid fluid : ForgeRegistries.FLUIDS) {
                ResourceLocation id = ForgeRegistries.FLUIDS.getKey(fluid);
                System.out.println(id);
            }
        });
    }
}
