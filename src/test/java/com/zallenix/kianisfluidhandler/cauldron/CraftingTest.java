package com.zallenix.kianisfluidhandler.cauldron;

import static com.zallenix.kianisfluidhandler.cauldron.CauldronTest.cauldron;
import static com.zallenix.kianisfluidhandler.cauldron.CauldronTest.contents;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zallenix.kianisfluidhandler.GameTestBase;

import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler.FluidAction;

import org.junit.jupiter.api.Test;

/**
 * Job 3: items dropped in a cauldron craft a kfh_recipes recipe with its fluids. Besides the example pack's mushroom
 * soup, the test pack's cauldron_syrup takes 1 sugar, 2 wheat and 100 mB of lava and gives 2 redstone and 50 mB of
 * beetroot soup.
 */
class CraftingTest extends GameTestBase {

    /** The item entities still lying at the spot, as "count item" entries. */
    private String itemsAt(BlockPos pos) {
        return level.entities().stream()
                .filter(e -> e instanceof ItemEntity && !e.isRemoved() && e.getX() == pos.m_123341_() + 0.5)
                .map(e -> ((ItemEntity) e).m_32055_().toString()).sorted().collect(Collectors.joining(", "));
    }

    private static void drop(BlockPos pos, String item, int count) {
        run("/drop " + (pos.m_123341_() + 0.5) + " 1 0.5 " + item + " " + count);
    }

    private static void fill(BlockPos pos, Fluid fluid, int amount) {
        ((CauldronBlockEntity) GAME.level.m_7702_(pos)).fill(new FluidStack(fluid, amount), FluidAction.EXECUTE);
    }

    @Test
    void job3_droppedItemsAndTheCauldronsWaterCraftMushroomSoup() {
        BlockPos pos = cauldron("minecraft:cauldron");
        run("/hold minecraft:water_bucket");
        run("/useon " + at(pos));
        drop(pos, "minecraft:brown_mushroom", 2);
        while ((level.m_46467_() + 1) % 20 != 0) level.tick();
        assertEquals("2 minecraft:brown_mushroom", itemsAt(pos), "nothing before the 20-tick boundary");
        assertTrue(run("/tick 1").contains("[sound] minecraft:block.brewing_stand.brew at " + at(pos)));
        assertEquals("", itemsAt(pos));
        assertEquals("water 750, mushroom_soup_source 250", contents(pos));
        assertEquals(contents(pos), contents(GAME.client, pos), "sent to the client");
    }

    @Test
    void twoItemEntitiesCraftWithItemOutputsDroppedAndFluidOutputsMerged() {
        BlockPos pos = cauldron("minecraft:cauldron");
        fill(pos, Fluids.f_76195_, 1000);
        drop(pos, "minecraft:sugar", 1);
        drop(pos, "minecraft:wheat", 3);
        tickToWorkTick();
        assertEquals("1 minecraft:wheat, 2 minecraft:redstone", itemsAt(pos));
        assertEquals("lava 900, beetroot_soup_source 50", contents(pos));
    }

    @Test
    void nothingIsConsumedWhenARecipeCannotBeCrafted() {
        // a stray item blocks the recipe
        BlockPos pos = cauldron("minecraft:cauldron");
        fill(pos, Fluids.f_76193_, 500);
        drop(pos, "minecraft:brown_mushroom", 2);
        drop(pos, "minecraft:sugar", 1);
        tickToWorkTick();
        assertEquals("1 minecraft:sugar, 2 minecraft:brown_mushroom", itemsAt(pos));
        assertEquals("water 500", contents(pos));

        // too little of the fluid
        pos = cauldron("minecraft:cauldron");
        fill(pos, Fluids.f_76195_, 99);
        drop(pos, "minecraft:sugar", 1);
        drop(pos, "minecraft:wheat", 2);
        tickToWorkTick();
        assertEquals("1 minecraft:sugar, 2 minecraft:wheat", itemsAt(pos));
        assertEquals("lava 99", contents(pos));

        // the example's heated recipe (stone and lava make magma) is not made in a cauldron, even on a heat source
        pos = cauldron("minecraft:cauldron");
        run("/setblock " + at(pos.m_7495_()) + " minecraft:magma_block");
        fill(pos, Fluids.f_76195_, 500);
        drop(pos, "minecraft:stone", 1);
        tickToWorkTick();
        assertEquals("1 minecraft:stone", itemsAt(pos));

        // nor by the cauldron's crafting where a declaration (the example's stone pot) does heat the spot
        pos = freshPos();
        run("/setblock " + at(pos) + " minecraft:stone");
        run("/setblock " + at(pos.m_7495_()) + " minecraft:magma_block");
        CauldronBlockEntity tank = new CauldronBlockEntity(pos, Blocks.f_50256_.m_49966_());
        tank.fill(new FluidStack(Fluids.f_76195_, 500), FluidAction.EXECUTE);
        drop(pos, "minecraft:stone", 1);
        CauldronHelper.tryCraft(level, pos, tank);
        assertEquals("1 minecraft:stone", itemsAt(pos));
        assertEquals(500, tank.getContainer().getAmountStored());
    }
}
