/*
 * Checks the bottle rules directly through the mod's API. BottleConversion.convert switches a
 * bottle between its item forms according to the fluid it holds, and the item fluid capability
 * fills, drains and converts. MultiFluidHandler.drainMixed splits a draw across fluids, the effect
 * classes scale with the amount drunk, and FluidConsumptionRegistry.consume chooses which
 * definition applies. A posted pickup event seeds fluid into a potion item. Stacks are built and
 * reread through MultiFluidHandler, so each assertion reads what was written into the item's data.
 * The player comes from GameTestBase, and each test first sets the health or food it goes on to
 * measure.
 */
package com.zallenix.kianisfluidhandler.bottle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zallenix.kianisfluidhandler.GameTestBase;
import com.zallenix.kianisfluidhandler.fluid.InternalFluidStack;
import com.zallenix.kianisfluidhandler.fluid.MultiFluidHandler;
import com.zallenix.kianisfluidhandler.fluid.effect.DamageEffect;
import com.zallenix.kianisfluidhandler.fluid.effect.FluidConsumptionRegistry;
import com.zallenix.kianisfluidhandler.fluid.effect.FoodEffect;
import com.zallenix.kianisfluidhandler.fluid.effect.HealEffect;
import com.zallenix.kianisfluidhandler.fluid.effect.PotionFluidEffect;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler.FluidAction;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** The rules the bottle jobs rest on. */
class BottleRulesTest extends GameTestBase {

    /**
     * Looked up once by registry id; the potion fluid tells its potions apart only through a
     * Potion string tag, so it is always paired with potionTag.
     */
    static final Fluid POTION = ForgeRegistries.FLUIDS.getValue(new ResourceLocation("kianisfluidhandler", "potion_source"));

    /**
     * Drains and conversions compare fluids together with this tag, so two POTION stacks with
     * different ids count as different fluids.
     */
    static CompoundTag potionTag(String id) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Potion", id);
        return tag;
    }

    /**
     * Fills through MultiFluidHandler directly rather than the item capability, and callers run
     * BottleConversion.convert themselves when they want the converted item.
     */
    static ItemStack bottle(Fluid fluid, int amount, CompoundTag tag) {
        ItemStack stack = new ItemStack(Items.f_42590_);
        new MultiFluidHandler(stack, 250).fill(new FluidStack(fluid, amount, tag));
        return stack;
    }

    /**
     * Walks each case of convert: one named fluid, one unnamed fluid, a mix, an emptied bottle and
     * a stack that holds no fluid.
     */
    @Test
    void conversionGoesBothWaysAndNamesOnlyASinglePotion() {
        // Water carries no tag, yet convert still names it, writing the id minecraft:water.
        ItemStack water = BottleConversion.convert(bottle(Fluids.f_76193_, 250, null));
        assertEquals(Items.f_42589_, water.m_41720_());
        assertEquals("minecraft:water", water.m_41783_().m_128461_("Potion"));
        // For the potion fluid, the id comes straight from the fluid's own Potion tag.
        ItemStack swift = BottleConversion.convert(bottle(POTION, 250, potionTag("minecraft:swiftness")));
        assertEquals("minecraft:swiftness", swift.m_41783_().m_128461_("Potion"));
        // neither lava nor a mix names a potion, but both still become a potion item holding the fluid
        ItemStack lava = BottleConversion.convert(bottle(Fluids.f_76195_, 100, null));
        assertFalse(lava.m_41783_().m_128441_("Potion"));
        ItemStack mixed = bottle(Fluids.f_76193_, 100, null);
        // Lava differs from the water already held, so it is stored as a second entry, which the
        // size check after conversion relies on.
        new MultiFluidHandler(mixed, 250).fill(Fluids.f_76195_, 100);
        mixed = BottleConversion.convert(mixed);
        assertEquals(Items.f_42589_, mixed.m_41720_());
        assertFalse(mixed.m_41783_().m_128441_("Potion"));
        assertEquals(2, new MultiFluidHandler(mixed, 250).getFluids().size());
        // emptied, the potion goes back to a glass bottle; anything else is handed back as is
        new MultiFluidHandler(water, 250).drainMixed(250, true);
        assertEquals(Items.f_42590_, BottleConversion.convert(water).m_41720_());
        ItemStack plain = new ItemStack(Items.f_42590_);
        assertSame(plain, BottleConversion.convert(plain));
    }

    /**
     * From a 400 mB offer the capability accepts only the 250 mB bottle capacity. SIMULATE reports
     * that amount but leaves the item as it was, while EXECUTE switches it to Items.f_42589_.
     */
    @Test
    void theCapabilityFillsConvertsAndDrainsByFluidAndTag() {
        // Fails the test at once if the item carries no fluid capability.
        IFluidHandlerItem handler = new ItemStack(Items.f_42590_).getCapability(ForgeCapabilities.FLUID_HANDLER_ITEM).resolve().orElseThrow();
        assertEquals(250, handler.fill(new FluidStack(POTION, 400, potionTag("minecraft:healing")), FluidAction.SIMULATE));
        assertEquals(Items.f_42590_, handler.getContainer().m_41720_());
        assertEquals(250, handler.fill(new FluidStack(POTION, 400, potionTag("minecraft:healing")), FluidAction.EXECUTE));
        assertEquals(Items.f_42589_, handler.getContainer().m_41720_());
        assertEquals(250, handler.getFluidInTank(0).getAmount());
        // a tagged fluid is not drained by a request with another tag, or none
        assertTrue(handler.drain(new FluidStack(POTION, 100), FluidAction.EXECUTE).isEmpty());
        assertTrue(handler.drain(new FluidStack(POTION, 100, potionTag("minecraft:harming")), FluidAction.EXECUTE).isEmpty());
        // A drain by amount ignores tags, and SIMULATE returns 100 while the tank keeps its 250,
        // as the next line checks.
        assertEquals(100, handler.drain(100, FluidAction.SIMULATE).getAmount());
        assertEquals(250, handler.getFluidInTank(0).getAmount());
        // The 300 mB request is cut to the 250 held. The drained stack keeps its Potion tag and
        // the emptied container returns to Items.f_42590_.
        FluidStack out = handler.drain(300, FluidAction.EXECUTE);
        assertEquals(250, out.getAmount());
        assertEquals("minecraft:healing", out.getTag().m_128461_("Potion"));
        assertEquals(Items.f_42590_, handler.getContainer().m_41720_());
    }

    @Test
    void drainMixedTakesFromEachFluidInProportion() {
        ItemStack stack = new ItemStack(Items.f_42590_);
        // The 1000 mB capacity takes both fills in full, so the total is exactly 400.
        MultiFluidHandler handler = new MultiFluidHandler(stack, 1000);
        handler.fill(Fluids.f_76193_, 300);
        handler.fill(Fluids.f_76195_, 100);
        // a dry run changes nothing
        assertEquals(2, handler.drainMixed(250, false).size());
        // A new handler over the same stack rereads its stored data, so a dry run that wrote
        // anything would show here.
        assertEquals(400, new MultiFluidHandler(stack, 1000).getAmountStored());
        // 187.5 and 62.5 floored; the one left over goes to the first fluid; the result is in reverse order
        List<InternalFluidStack> drained = handler.drainMixed(250, true);
        assertEquals("[62 mB minecraft:lava, 188 mB minecraft:water]", drained.toString());
        // Leaves 300 - 188 = 112 water and 100 - 62 = 38 lava.
        assertEquals(150, new MultiFluidHandler(stack, 1000).getAmountStored());
        // asking for more than is held takes everything and drops the emptied entries
        assertEquals(150, handler.drainMixed(1000, true).stream().mapToInt(InternalFluidStack::getAmount).sum());
        assertTrue(new MultiFluidHandler(stack, 1000).isEmpty());
    }

    /**
     * Each effect scales its per-bucket value by amount / 1000. Heal 4 at 250 mB gives 1 (10 to
     * 11) and damage 8 at 500 mB gives 4 (11 to 7). Food and potion duration are raised to at
     * least 1.
     */
    @Test
    void effectsScaleByAmountWithTheirMinimums() {
        player.setHealth(10);
        new HealEffect(4).apply(player, 250);
        assertEquals(11f, player.getHealth(), 0.001f);
        new DamageEffect(8).apply(player, 500);
        assertEquals(7f, player.getHealth(), 0.001f);
        new DamageEffect(8).apply(player, 0); // no damage at all, not a zero hit
        assertEquals(7f, player.getHealth(), 0.001f);
        player.m_36324_().setFoodLevel(10);
        new FoodEffect(6).apply(player, 10); // 0.06 rounds to 0, raised to the minimum 1
        assertEquals(11, player.m_36324_().m_38702_());
        MobEffect speed = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("minecraft", "speed"));
        new PotionFluidEffect(speed, 100, 1).apply(player, 1);
        assertEquals(1, player.getActiveEffects().iterator().next().m_19557_()); // 0.1 ticks, at least 1
        player.m_21219_();
        // 2400 ticks per bucket at 250 mB gives 2400 * 250 / 1000 = 600.
        new PotionFluidEffect(speed, 2400, 0).apply(player, 250);
        assertEquals(600, player.getActiveEffects().iterator().next().m_19557_());
    }

    @Test
    void consumeAppliesDataDefinitionsFirstElseTheAutoResolvedOne() {
        // Food starts at 10, so any food gain from a definition shows.
        player.m_36324_().setFoodLevel(10);
        // plain water has the example pack's Spring Water: heal and speed, not the auto food
        FluidConsumptionRegistry.consume(player, Fluids.f_76193_, null, 250);
        // Food stays at 10 and one effect is active, so the data definition took the place of the
        // auto food instead of adding to it.
        assertEquals(10, player.m_36324_().m_38702_());
        assertEquals(1, player.getActiveEffects().size());
        // beetroot soup has only a tagged data definition (bottle_marked_soup.json)
        CompoundTag marked = new CompoundTag();
        marked.m_128359_("BottleMark", "hot");
        Fluid soup = ForgeRegistries.FLUIDS.getValue(new ResourceLocation("kianisfluidhandler", "beetroot_soup_source"));
        FluidConsumptionRegistry.consume(player, soup, marked, 250);
        assertEquals(10, player.m_36324_().m_38702_());
        // The 40 fire ticks come from the tagged definition, which gives no food.
        assertEquals(40, player.getRemainingFireTicks());
        FluidConsumptionRegistry.consume(player, soup, null, 250); // no match: auto soup food 12 per bucket
        // Without the BottleMark tag the tagged definition does not match; 12 per bucket at 250 mB
        // adds 3, from 10 to 13.
        assertEquals(13, player.m_36324_().m_38702_());
        // no data at all: the potion's own effects; a typed request finds no auto definition
        player.setHealth(20);
        // Given a type, consume does not fall back to the potion's own effects, so health stays at
        // 20.
        FluidConsumptionRegistry.consume(player, POTION, potionTag("minecraft:harming"), 250, "bottle_nothing");
        assertEquals(20f, player.getHealth(), 0.001f);
        FluidConsumptionRegistry.consume(player, POTION, potionTag("minecraft:harming"), 125);
        // Untyped, the harming potion's own effect applies at 125 mB and takes 3 health.
        assertEquals(17f, player.getHealth(), 0.001f);
    }

    @Test
    void potionsAreSeededOnPickupAndOnlyOnce() {
        ItemStack potion = new ItemStack(Items.f_42589_);
        potion.m_41784_().m_128359_("Potion", "minecraft:harming");
        // The item entity only carries the stack into the event; the listener changes that same
        // potion instance, which the next line rereads.
        MinecraftForge.EVENT_BUS.post(new EntityItemPickupEvent(player, new ItemEntity(level, 0.5, 0, 0.5, potion)));
        assertEquals(250, new MultiFluidHandler(potion, 250).getAmountStored());
        // A second seed call returns false and leaves the amount at 250, so an already seeded
        // stack gains nothing more.
        assertFalse(BottleBehaviour.seedFluidFromPotion(potion));
        assertEquals(250, new MultiFluidHandler(potion, 250).getAmountStored());
        // a potion item without a Potion id gets nothing
        assertFalse(BottleBehaviour.seedFluidFromPotion(new ItemStack(Items.f_42589_)));
    }
}
