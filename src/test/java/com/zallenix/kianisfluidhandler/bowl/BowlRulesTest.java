package com.zallenix.kianisfluidhandler.bowl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.zallenix.kianisfluidhandler.GameTestBase;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler.FluidAction;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** The rules the bowl jobs rest on: conversion both ways, the dominant fluid and the model data. */
class BowlRulesTest extends GameTestBase {

    static Fluid soup(String name) {
        return ForgeRegistries.FLUIDS.getValue(new ResourceLocation("kianisfluidhandler", name + "_source"));
    }

    /** An empty bowl's capability handler after filling it with the given fluids in order. */
    static IFluidHandlerItem bowlWith(FluidStack... fluids) {
        IFluidHandlerItem handler = new ItemStack(Items.f_42399_).getCapability(ForgeCapabilities.FLUID_HANDLER_ITEM).resolve().orElseThrow();
        for (FluidStack fluid : fluids) handler.fill(fluid, FluidAction.EXECUTE);
        return handler;
    }

    static int modelData(ItemStack stack) {
        return stack.m_41783_().m_128451_("CustomModelData");
    }

    @Test
    void conversionGoesBothWaysAndKeepsTheStewEffect() {
        CompoundTag poison = new CompoundTag();
        poison.m_128359_("SuspiciousStew", "minecraft:poison");
        IFluidHandlerItem stew = bowlWith(new FluidStack(soup("suspicious_stew"), 250, poison));
        assertEquals(Items.f_42718_, stew.getContainer().m_41720_());
        assertEquals("minecraft:poison", stew.getContainer().m_41783_().m_128461_("SuspiciousStew"));
        assertEquals(4, modelData(stew.getContainer()));
        // emptied, it is a plain bowl without a model override
        stew.drain(250, FluidAction.EXECUTE);
        assertEquals(Items.f_42399_, stew.getContainer().m_41720_());
        assertFalse(stew.getContainer().m_41783_().m_128441_("CustomModelData"));
        // seeding reads a numeric effect id, and falls back to saturation without one
        ItemStack numeric = new ItemStack(Items.f_42718_);
        CompoundTag effect = new CompoundTag();
        effect.m_128405_("EffectId", 16);
        ListTag effects = new ListTag();
        effects.add(effect);
        numeric.m_41784_().m_128365_("Effects", effects);
        BowlConversion.seed(numeric);
        assertEquals("minecraft:night_vision", numeric.m_41783_().m_128461_("SuspiciousStew"));
        ItemStack bare = new ItemStack(Items.f_42718_);
        BowlConversion.seed(bare);
        assertEquals("minecraft:saturation", bare.m_41783_().m_128461_("SuspiciousStew"));
        // a plain bowl is never seeded
        ItemStack bowl = new ItemStack(Items.f_42399_);
        BowlConversion.seed(bowl);
        assertFalse(bowl.m_41782_());
    }

    @Test
    void theDominantFluidNamesTheBowlAndPicksItsModel() {
        // a mix never makes a soup item; the larger share names it, with the generic model when it has none
        ItemStack mix = bowlWith(new FluidStack(soup("beetroot_soup"), 100), new FluidStack(Fluids.f_76193_, 150)).getContainer();
        assertEquals(Items.f_42399_, mix.m_41720_());
        assertEquals("Spring Water", BowlBehaviour.getDisplayName(mix));
        assertEquals(BowlConversion.BOWL_FLUID_MODEL_DATA, modelData(mix));
        // a soup with the larger share gives its own model
        ItemStack rabbit = bowlWith(new FluidStack(Fluids.f_76193_, 100), new FluidStack(soup("rabbit_stew"), 150)).getContainer();
        assertEquals(2, modelData(rabbit));
        // a tie keeps the first fluid
        ItemStack tie = bowlWith(new FluidStack(soup("rabbit_stew"), 125), new FluidStack(soup("beetroot_soup"), 125)).getContainer();
        assertEquals(Items.f_42399_, tie.m_41720_());
        assertEquals("Rabbit Stew", BowlBehaviour.getDisplayName(tie));
        assertEquals(2, modelData(tie));
    }
}
