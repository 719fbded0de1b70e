/*
 * An immutable bundle of the five deferred registry handles made for one fluid, with no logic of
 * its own.
 */
package com.zallenix.kianisfluidhandler.fluid.registration;

import net.minecraft.world.item.BucketItem;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.registries.RegistryObject;

/**
 * The registry entries made for one fluid by FluidRegistrationHelper. block and bucket are null when they were not
 * created.
 */
public class FluidRegistrationResult {
    public final RegistryObject<FluidType> fluidType;
    public final RegistryObject<FlowingFluid> source;
    public final RegistryObject<FlowingFluid> flowing;
    /**
     * Callers must null-check block and bucket before calling get(), since the class comment
     * allows either to be absent.
     */
    public final RegistryObject<LiquidBlock> block;
    public final RegistryObject<BucketItem> bucket;

    /**
     * Each handle is stored as given; nothing is checked or resolved here, so a handle's value
     * exists only once its registry has been filled.
     */
    public FluidRegistrationResult(RegistryObject<FluidType> fluidType,
                                   RegistryObject<FlowingFluid> source,
                                   RegistryObject<FlowingFluid> flowing,
                                   RegistryObject<LiquidBlock> block,
                                   RegistryObject<BucketItem> bucket) {
        this.fluidType = fluidType;
        this.source = source;
        this.flowing = flowing;
        this.block = block;
        this.bucket = bucket;
    }
}
