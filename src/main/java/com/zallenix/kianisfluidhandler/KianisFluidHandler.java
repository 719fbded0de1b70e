/*
 * Sets up the fluid handler mod when Forge constructs it. It registers items, blocks, block
 * entities and the network channel, then registers six fluids and keeps their results in public
 * static fields. It also ties the four soup and stew source blocks to bowl items and model keys,
 * and hooks two data loaders into each resource reload. Every step runs inside the constructor, so
 * the static fluid fields stay null until the mod is constructed.
 */
package com.zallenix.kianisfluidhandler;

import com.zallenix.kianisfluidhandler.bowl.BowlConversion;
import com.zallenix.kianisfluidhandler.fluid.registration.FluidRegistrationHelper;
import com.zallenix.kianisfluidhandler.fluid.registration.FluidRegistrationResult;
import com.zallenix.kianisfluidhandler.network.KFHNetwork;
import com.zallenix.kianisfluidhandler.recipe.KFHRecipeDataLoader;
import com.zallenix.kianisfluidhandler.recipe.RecipeCompliantBlockDataLoader;
import com.zallenix.kianisfluidhandler.registry.KFHBlockEntities;
import com.zallenix.kianisfluidhandler.registry.KFHBlocks;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(KianisFluidHandler.MODID)
public class KianisFluidHandler {
    public static final String MODID = "kianisfluidhandler";

    // ── Registered Fluids ─────────────────────────────────────────────
    public static FluidRegistrationResult POTION;
    public static FluidRegistrationResult POWDERED_SNOW;
    public static FluidRegistrationResult MUSHROOM_SOUP;
    public static FluidRegistrationResult RABBIT_STEW;
    public static FluidRegistrationResult BEETROOT_SOUP;
    public static FluidRegistrationResult SUSPICIOUS_STEW;

    public KianisFluidHandler() {
        // ModItems, KFHBlocks, KFHBlockEntities and every fluid below register against this one
        // mod event bus. CommonSetup::setup is only added as a listener here, so it runs when the
        // bus posts its event rather than during construction.
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ModItems.register(bus);
        KFHBlocks.register(bus);
        KFHBlockEntities.register(bus);
        KFHNetwork.register();
        bus.addListener(CommonSetup::setup);

        // ── Register Potion Fluid ────────────────────────────────────────
        POTION = FluidRegistrationHelper.registerFluid(bus, "kianisfluidhandler", "potion",
            new ResourceLocation("minecraft", "block/water_still"),
            new ResourceLocation("minecraft", "block/water_flow"),
            0xFFCD5CAB, false, false
        );

        // ── Powdered Snow Fluid ──────────────────────────────────────────
        POWDERED_SNOW = FluidRegistrationHelper.registerFluid(bus, "kianisfluidhandler", "powdered_snow",
            new ResourceLocation("minecraft", "block/powder_snow"),
            new ResourceLocation("minecraft", "block/powder_snow"),
            0xFFFFFFFF, false, false,
            () -> Items.f_151055_);

        // ── Soup Fluids ──────────────────────────────────────────────────
        MUSHROOM_SOUP = FluidRegistrationHelper.registerFluid(bus, "kianisfluidhandler", "mushroom_soup",
            new ResourceLocation("minecraft", "block/water_still"),
            new ResourceLocation("minecraft", "block/water_flow"),
            0xFFC4A882, false, false
        );
        // Powdered snow uses one texture for both still and flowing and passes an extra item
        // supplier. The soup and stew fluids instead reuse the water textures and differ from each
        // other only in name and numeric argument.
        RABBIT_STEW = FluidRegistrationHelper.registerFluid(bus, "kianisfluidhandler", "rabbit_stew",
            new ResourceLocation("minecraft", "block/water_still"),
            new ResourceLocation("minecraft", "block/water_flow"),
            0xFFA0623B, false, false
        );
        BEETROOT_SOUP = FluidRegistrationHelper.registerFluid(bus, "kianisfluidhandler", "beetroot_soup",
            new ResourceLocation("minecraft", "block/water_still"),
            new ResourceLocation("minecraft", "block/water_flow"),
            0xFF8B1040, false, false
        );
        SUSPICIOUS_STEW = FluidRegistrationHelper.registerFluid(bus, "kianisfluidhandler", "suspicious_stew",
            new ResourceLocation("minecraft", "block/water_still"),
            new ResourceLocation("minecraft", "block/water_flow"),
            0xFF8A6B3D, false, false
        );

        // ── Full-Bowl Source Block Ids ───────────────────────────────────
        ResourceLocation mushroomSoupId = new ResourceLocation("kianisfluidhandler", "mushroom_soup_source");
        // These ids are written out by hand rather than read from the registration results above.
        ResourceLocation rabbitStewId = new ResourceLocation("kianisfluidhandler", "rabbit_stew_source");
        ResourceLocation beetrootSoupId = new ResourceLocation("kianisfluidhandler", "beetroot_soup_source");
        ResourceLocation suspiciousStewId = new ResourceLocation("kianisfluidhandler", "suspicious_stew_source");

        // ── Register full-bowl block state → bowl item mappings ──────────
        BowlConversion.register(mushroomSoupId, Items.f_42400_);
        // Each source block id maps to a vanilla item. These four calls use the same ids, in the
        // same order, as the model-key calls below.
        BowlConversion.register(rabbitStewId, Items.f_42699_);
        BowlConversion.register(beetrootSoupId, Items.f_42734_);
        BowlConversion.register(suspiciousStewId, Items.f_42718_);

        // ── Register stable model keys for full-bowl source blocks ───────
        BowlConversion.registerModelData(mushroomSoupId, 1);
        // Keys run 1 through 4, one distinct key per source block.
        BowlConversion.registerModelData(rabbitStewId, 2);
        BowlConversion.registerModelData(beetrootSoupId, 3);
        BowlConversion.registerModelData(suspiciousStewId, 4);

        // AddReloadListenerEvent is posted on the Forge game bus, not the mod bus, so this
        // listener is attached there.
        MinecraftForge.EVENT_BUS.addListener(KianisFluidHandler::onAddReloadListeners);
    }

    private static void onAddReloadListeners(AddReloadListenerEvent event) {
        // A fresh loader pair is added on every reload. KFHRecipeDataLoader fills the SORTED list
        // that the compatibility adapter compares by identity to decide when to rebuild its
        // synthetic mixing recipes.
        event.addListener(new RecipeCompliantBlockDataLoader());
        event.addListener(new KFHRecipeDataLoader());
    }
}
