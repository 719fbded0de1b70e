package com.zallenix.kianisfluidhandler;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeEach;

import standin.Game;

/**
 * Starts the stand-in game once for the whole test run, through the same loader as the run command, with the test
 * data pack and the README's example pack. Each test gets a fresh player state and its own spot in the world.
 */
public abstract class GameTestBase {
    protected static final String STARTUP_LOG;
    protected static final Game GAME;
    private static int nextX = 10;

    static {
        PrintStream original = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true, StandardCharsets.UTF_8));
        try {
            GAME = Game.start(List.of(Path.of("src/test/resources/testpack"), Path.of("example/datapack")));
        } finally {
            System.setOut(original);
        }
        STARTUP_LOG = log.toString(StandardCharsets.UTF_8);
    }

    protected final Level level = GAME.level;
    protected final ServerPlayer player = GAME.player;

    @BeforeEach
    void resetPlayer() {
        Inventory inventory = player.m_150109_();
        for (int i = 0; i < inventory.m_6643_(); i++) inventory.m_6836_(i, ItemStack.EMPTY);
        player.setHealth(20);
        player.m_36324_().setFoodLevel(20);
        player.m_36324_().m_38717_(5);
        player.m_21219_();
        player.setShiftKeyDown(false);
    }

    /** A fresh position, away from the player and from other tests. */
    protected static BlockPos freshPos() {
        nextX += 4;
        return new BlockPos(nextX, 0, 0);
    }

    protected static String run(String command) {
        return GAME.run(command);
    }

    protected static String at(BlockPos pos) {
        return pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_();
    }

    protected ItemStack held() {
        return player.m_21120_(InteractionHand.MAIN_HAND);
    }

    /** Ticks the world up to the next game time that is a multiple of 20 (the cauldron's work tick). */
    protected static void tickToWorkTick() {
        do {
            GAME.level.tick();
        } while (GAME.level.m_46467_() % 20 != 0);
    }

    protected static CompoundTag fluidData(ItemStack stack) {
        return stack.m_41783_().m_128469_("FluidData");
    }
}
