package com.zallenix.kianisfluidhandler.fluid.registration;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.fluids.ForgeFlowingFluid;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Helper for registering a fluid together with its FluidType, source/flowing
 * fluids and, optionally, an in-world block and a bucket item — see
 * {@link #registerFluid}.
 */
public class FluidRegistrationHelper {

    /**
     * Registers the FluidType, source/flowing Fluids, optional in-world
     * LiquidBlock, and optional Bucket item for a single fluid.
     */
    public static FluidRegistrationResult registerFluid(
            IEventBus modBus,
            String modId,
            String name,
            ResourceLocation stillTexture,
            ResourceLocation flowingTexture,
            int tintColor,
            boolean createBlock,
            boolean createBucket
    ) {
        // Passes a null vanillaBucket, so the bucket created here, if any, is the one set on the
        // fluid properties.
        return registerFluid(modBus, modId, name, stillTexture, flowingTexture, tintColor, createBlock, createBucket, null);
    }

    /**
     * Registers the FluidType and the ForgeFlowingFluid Source/Flowing pair.
     *
     * If {@code vanillaBucket} is provided, that item is wired in as the
     * bucket for the new Fluid instead of the bucket created here.
     */
    public static FluidRegistrationResult registerFluid(
            IEventBus modBus,
            String modId,
            String name,
            ResourceLocation stillTexture,
            ResourceLocation flowingTexture,
            int tintColor,
            boolean createBlock,
            boolean createBucket,
            Supplier<Item> vanillaBucket
    ) {

        // ── FluidType ─────────────────────────────────────
        DeferredRegister<FluidType> fluidTypes =
                DeferredRegister.create(ForgeRegistries.Keys.FLUID_TYPES, modId);

        // The FluidType takes the bare name. The other entries add suffixes, so name "oil" gives
        // oil_source, oil_flowing, oil_block and oil_bucket.
        RegistryObject<FluidType> fluidType =
                fluidTypes.register(name,
                        () -> new ZallenixFluidType(stillTexture, flowingTexture, tintColor));

        fluidTypes.register(modBus);

        // ── Registers ────────────────────────────────────
        DeferredRegister<Fluid> fluids = DeferredRegister.create(ForgeRegistries.FLUIDS, modId);

        // Null when createBlock is false. It is used only inside the createBlock branch and behind
        // the null check before bus registration.
        DeferredRegister<Block> blocks = createBlock
                ? DeferredRegister.create(ForgeRegistries.BLOCKS, modId)
                : null;

        DeferredRegister<Item> items = createBucket
                ? DeferredRegister.create(ForgeRegistries.ITEMS, modId)
                : null;

        // Filled in below, once the properties exist; the fluid suppliers read it lazily.
        ForgeFlowingFluid.Properties[] propertiesHolder = new ForgeFlowingFluid.Properties[1];

        // This supplier reads propertiesHolder[0] only when the registry runs it. By then the slot
        // has been filled below; running it earlier would pass null.
        RegistryObject<FlowingFluid> sourceFluid =
                fluids.register(name + "_source",
                        () -> new ZallenixFluid.Source(propertiesHolder[0]));

        RegistryObject<FlowingFluid> flowingFluid =
                fluids.register(name + "_flowing",
                        () -> new ZallenixFluid.Flowing(propertiesHolder[0]));

        RegistryObject<LiquidBlock> block = null;
        if (createBlock) {
            // The block is handed the source fluid's RegistryObject as a supplier, so it can be
            // built before that fluid entry exists.
            block = blocks.register(name + "_block", () -> new LiquidBlock(
                    sourceFluid,
                    BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283864_).m_280170_().m_60910_()
                            .m_60978_(100.0F).m_222994_()
            ));
        }

        RegistryObject<BucketItem> ownBucket = null;
        if (createBucket) {
            // The bucket is also tied to the source fluid, never the flowing one.
            ownBucket = items.register(name + "_bucket", () -> new BucketItem(
                    sourceFluid,
                    new Item.Properties().m_41487_(1)
            ));
        }

        // ── Properties ───────────────────────────────────
        ForgeFlowingFluid.Properties properties =
                new ForgeFlowingFluid.Properties(fluidType, sourceFluid, flowingFluid)
                        .slopeFindDistance(2)
                        .levelDecreasePerBlock(1)
                        .tickRate(5);

        // block and ownBucket stay null when their flag is false, so the properties only reference
        // entries that were registered.
        if (block != null) {
            properties.block(block);
        }

        // A supplied vanillaBucket wins. An own bucket registered here still exists but is not
        // tied to the fluid's properties.
        if (vanillaBucket != null) {
            properties.bucket(vanillaBucket);
        } else if (ownBucket != null) {
            properties.bucket(ownBucket);
        }

        // Must be set before the fluid entries are created, because both fluid suppliers read this
        // slot.
        propertiesHolder[0] = properties;

        // ── Register the deferred registers ──────────────
        fluids.register(modBus);
        // Each DeferredRegister is attached to the bus once. The block and item registers exist
        // only when their flags are set.
        if (blocks != null) blocks.register(modBus);
        if (items  != null) items.register(modBus);

        // block and ownBucket may be null. ownBucket is returned even when vanillaBucket replaced
        // it on the properties.
        return new FluidRegistrationResult(fluidType, sourceFluid, flowingFluid, block, ownBucket);
    }
}
