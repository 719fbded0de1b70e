/*
 * Registers two operator-gated chat commands on the Forge event bus that push fluid into, or pull
 * fluid out of, the executing player's main-hand item. registerCommands hands the dispatcher to
 * register, which builds kfh-fill (fluid id, then amount) and kfh-drain (amount only). Each
 * executes callback parses its arguments and calls fill or drain. Both go through the held stack's
 * FLUID_HANDLER_ITEM capability with EXECUTE, then write handler.getContainer() back into the main
 * hand, because the handler may hand back a different stack. Each returns the millibuckets moved
 * as the command result, or 0 after sending a failure message.
 */
package com.zallenix.kianisfluidhandler.command;

import com.zallenix.kianisfluidhandler.util.Debug;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "kianisfluidhandler", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class KFHCommand {

    /**
     * Tab-completes the fluid argument with every key in the Forge fluid registry. These are only
     * suggestions, so unregistered ids still parse and are rejected later in fill.
     */
    private static final SuggestionProvider<CommandSourceStack> FLUID_SUGGESTIONS =
            (ctx, builder) -> SharedSuggestionProvider.m_82926_(
                    ForgeRegistries.FLUIDS.getKeys(), builder
            );

    /**
     * Fixed hint values for both amount arguments. Any integer that IntegerArgumentType.integer(1)
     * accepts still parses, for example 7 or 4000.
     */
    private static final SuggestionProvider<CommandSourceStack> AMOUNT_SUGGESTIONS =
            (ctx, builder) -> SharedSuggestionProvider.m_82967_(
                    new String[]{"1", "50", "100", "250", "500", "1000"},
                    builder
            );

    /**
     * Forge calls this when commands are registered. It only forwards the dispatcher, so register
     * can also be called directly with any dispatcher.
     */
    @SubscribeEvent
    public static void registerCommands(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    /**
     * Both literals use the same source.m_6761_(2) requirement. Because integer(1) makes Brigadier
     * reject amounts below 1, fill and drain never receive a zero or negative amount.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {

        dispatcher.register(Commands.m_82127_("kfh-fill")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("fluid", ResourceLocationArgument.m_106984_())
                        .suggests(FLUID_SUGGESTIONS)
                        .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1))
                                .suggests(AMOUNT_SUGGESTIONS)
                                .executes(ctx -> {
                                    ResourceLocation fluidId =
                                            ResourceLocationArgument.m_107011_(ctx, "fluid");
                                    int amount =
                                            IntegerArgumentType.getInteger(ctx, "amount");
                                    return fill(ctx.getSource(), fluidId, amount);
                                }))));

        dispatcher.register(Commands.m_82127_("kfh-drain")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1))
                        .suggests(AMOUNT_SUGGESTIONS)
                        .executes(ctx -> {
                            int amount =
                                    IntegerArgumentType.getInteger(ctx, "amount");
                            return drain(ctx.getSource(), amount);
                        })));
    }

    /**
     * The result is the handler's own count, not the requested amount. A partial fill therefore
     * reports and returns the partial figure.
     */
    private static int fill(CommandSourceStack source, ResourceLocation fluidId, int amount)
            throws CommandSyntaxException {

        // Resolved before anything else. If this throws the declared CommandSyntaxException, the
        // command ends with no registry lookup and no item change.
        ServerPlayer player = source.m_81375_();

        Fluid fluid = ForgeRegistries.FLUIDS.getValue(fluidId);
        // A missing registry entry and the Fluids.f_76191_ constant get the same "Unknown fluid"
        // message, so neither ever reaches the handler.
        if (fluid == null || fluid == Fluids.f_76191_) {
            source.m_81352_(Component.m_237113_("Unknown fluid: " + fluidId));
            return 0;
        }

        ItemStack stack = player.m_21205_();

        Debug.log("[KFH-Fill] before: " + stack);

        if (stack.m_41619_()) {
            source.m_81352_(Component.m_237113_("Hold an item to fill"));
            return 0;
        }

        // Items without the item fluid-handler capability resolve to null through orElse, and the
        // next check turns that into a failure message.
        var handler =
                stack.getCapability(
                        ForgeCapabilities.FLUID_HANDLER_ITEM
                ).orElse(null);

        if (handler == null) {
            source.m_81352_(Component.m_237113_("Held item is not a Forge fluid container"));
            return 0;
        }

        FluidStack toFill = new FluidStack(fluid, amount);

        // EXECUTE commits the insertion. There is no simulate pass first, so the return value
        // alone tells whether anything went in.
        int filled = handler.fill(
                toFill,
                IFluidHandler.FluidAction.EXECUTE
        );

        Debug.log("[KFH-Fill] filled=" + filled);

        // A result of zero means nothing was inserted, so the held item is left exactly as it was.
        if (filled <= 0) {
            source.m_81352_(
                    Component.m_237113_("Could not fill (container may be full or fluid incompatible)")
            );
            return 0;
        }

        /*
         * Filling may turn the item into a different one, so the
         * held item is replaced with handler.getContainer().
         */

        ItemStack result = handler.getContainer();

        Debug.log("[KFH-Fill] handler.getContainer()=" + result);
        Debug.log("[KFH-Fill] handler class=" + handler.getClass().getName());

        // This only logs the swap. The main hand is overwritten below whether or not the item
        // changed.
        if (result.m_41720_() != stack.m_41720_()) {
            Debug.log(
                    "[KFH-Fill] item changed from "
                            + stack.m_41720_()
                            + " to "
                            + result.m_41720_()
            );
        }

        player.m_21008_(
                InteractionHand.MAIN_HAND,
                result
        );

        // The display name is read from result, so the message names the item as it is after
        // filling.
        source.m_288197_(
                () -> Component.m_237113_(
                        "Filled "
                                + filled
                                + " mB of "
                                + fluidId
                                + " into "
                                + result.m_41611_().getString()
                ),
                false
        );

        return filled;
    }

    /**
     * Drains up to amount of whatever fluid the handler chooses and reports the fluid actually
     * removed. The return value is drained.getAmount(), not the requested amount.
     */
    private static int drain(CommandSourceStack source, int amount)
            throws CommandSyntaxException {

        ServerPlayer player = source.m_81375_();
        ItemStack stack = player.m_21205_();

        if (stack.m_41619_()) {
            source.m_81352_(Component.m_237113_("Hold an item to drain"));
            return 0;
        }

        var handler =
                stack.getCapability(
                        ForgeCapabilities.FLUID_HANDLER_ITEM
                ).orElse(null);

        if (handler == null) {
            source.m_81352_(Component.m_237113_("Held item is not a Forge fluid container"));
            return 0;
        }

        // Draining by amount leaves the choice of fluid to the handler. BottleFluidHandler,
        // BowlFluidHandler and ForgeBottleFluidHandler all take the first stored fluid.
        FluidStack drained = handler.drain(
                amount,
                IFluidHandler.FluidAction.EXECUTE
        );

        if (drained.isEmpty()) {
            source.m_81352_(Component.m_237113_("Nothing to drain"));
            return 0;
        }

        // As in fill, the handler may now hold a different stack, so the main hand is overwritten
        // with it even when the item is unchanged.
        ItemStack result = handler.getContainer();

        player.m_21008_(
                InteractionHand.MAIN_HAND,
                result
        );

        source.m_288197_(
                () -> Component.m_237113_(
                        "Drained "
                                + drained.getAmount()
                                + " mB of "
                                + ForgeRegistries.FLUIDS.getKey(
                                drained.getFluid()
                        )
                ),
                false
        );

        return drained.getAmount();
    }
}
