// Part of the stand-in host: the console. Lines run through the server's brigadier dispatcher, which holds the mods'
// commands and these stand-in commands that do for the player what mouse and keyboard would, and show what the
// screen would.
package standin;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.client.color.item.ItemColor;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import standin.jei.JeiRuntime;

final class Console {
    private Console() { }

    private interface Action { void run(CommandContext<CommandSourceStack> ctx) throws Exception; }

    private static com.mojang.brigadier.Command<CommandSourceStack> act(Action action) {
        return ctx -> {
            try {
                action.run(ctx);
            } catch (CommandSyntaxException e) {
                throw e;
            } catch (Exception e) {
                throw new CommandSyntaxException(e.getMessage());
            }
            return 1;
        };
    }

    private static BlockPos pos(CommandContext<CommandSourceStack> ctx) {
        return new BlockPos(IntegerArgumentType.getInteger(ctx, "x"), IntegerArgumentType.getInteger(ctx, "y"), IntegerArgumentType.getInteger(ctx, "z"));
    }

    static void register(Game game) {
        CommandDispatcher<CommandSourceStack> d = game.commands.getDispatcher();
        Player player = game.player;
        d.register(Commands.m_82127_("hold").then(Commands.m_82129_("item", ResourceLocationArgument.m_106984_())
                .executes(act(ctx -> hold(game, ctx, 1, null)))
                .then(Commands.m_82129_("count", IntegerArgumentType.integer(1))
                        .executes(act(ctx -> hold(game, ctx, IntegerArgumentType.getInteger(ctx, "count"), null)))
                        .then(Commands.m_82129_("nbt", StringArgumentType.greedyString())
                                .executes(act(ctx -> hold(game, ctx, IntegerArgumentType.getInteger(ctx, "count"), StringArgumentType.getString(ctx, "nbt"))))))));
        // Vanilla /setblock also takes ~ and ^ coordinates, block entity NBT and a replace,
        // destroy or keep mode, and it fails when the block already has that state. This command
        // takes only whole absolute coordinates and block properties, and it always succeeds.
        d.register(Commands.m_82127_("setblock").then(xyz(Commands.m_82129_("block", StringArgumentType.greedyString())
                .executes(act(ctx -> setblock(game, pos(ctx), StringArgumentType.getString(ctx, "block")))), null)));
        d.register(Commands.m_82127_("lookat").then(Commands.m_82129_("x", DoubleArgumentType.doubleArg())
                .then(Commands.m_82129_("y", DoubleArgumentType.doubleArg()).then(Commands.m_82129_("z", DoubleArgumentType.doubleArg())
                        .executes(act(ctx -> {
                            player.lookAt(new Vec3(DoubleArgumentType.getDouble(ctx, "x"), DoubleArgumentType.getDouble(ctx, "y"), DoubleArgumentType.getDouble(ctx, "z")));
                            System.out.println("Looking along " + player.m_20252_(1f));
                        }))))));
        d.register(Commands.m_82127_("sneak").then(Commands.m_82129_("on", BoolArgumentType.bool())
                .executes(act(ctx -> {
                    player.setShiftKeyDown(BoolArgumentType.getBool(ctx, "on"));
                    System.out.println("Sneaking: " + player.m_6144_());
                }))));
        d.register(Commands.m_82127_("use").executes(act(ctx -> use(game))));
        d.register(Commands.m_82127_("useon").then(xyz(null, act(ctx -> useOn(game, pos(ctx))))));
        d.register(Commands.m_82127_("drop").then(Commands.m_82129_("x", DoubleArgumentType.doubleArg())
                .then(Commands.m_82129_("y", DoubleArgumentType.doubleArg()).then(Commands.m_82129_("z", DoubleArgumentType.doubleArg())
                        .then(Commands.m_82129_("item", ResourceLocationArgument.m_106984_()).executes(act(ctx -> drop(game, ctx, 1)))
                                .then(Commands.m_82129_("count", IntegerArgumentType.integer(1))
                                        .executes(act(ctx -> drop(game, ctx, IntegerArgumentType.getInteger(ctx, "count"))))))))));
        d.register(Commands.m_82127_("tick").executes(act(ctx -> tick(game, 1)))
                .then(Commands.m_82129_("n", IntegerArgumentType.integer(1)).executes(act(ctx -> tick(game, IntegerArgumentType.getInteger(ctx, "n"))))));
        d.register(Commands.m_82127_("reload").executes(act(ctx -> {
            game.reload(false);
            System.out.println("Reloaded the data packs");
        })));
        d.register(Commands.m_82127_("inspect").executes(act(ctx -> inspectPlayer(game)))
                .then(xyz(null, act(ctx -> inspectBlock(game, pos(ctx))))));
        d.register(Commands.m_82127_("jei").executes(act(ctx -> JeiRuntime.print(System.out))));
    }

    /** x y z integer arguments, followed by the given argument or run by the given command. */
    private static com.mojang.brigadier.builder.RequiredArgumentBuilder<CommandSourceStack, Integer> xyz(
            com.mojang.brigadier.builder.ArgumentBuilder<CommandSourceStack, ?> then, com.mojang.brigadier.Command<CommandSourceStack> command) {
        var z = Commands.m_82129_("z", IntegerArgumentType.integer());
        if (then != null) z.then(then);
        if (command != null) z.executes(command);
        return Commands.m_82129_("x", IntegerArgumentType.integer()).then(Commands.m_82129_("y", IntegerArgumentType.integer()).then(z));
    }

    static void execute(Game game, String line) {
        String command = line.startsWith("/") ? line.substring(1) : line;
        try {
            game.commands.getDispatcher().execute(command, new CommandSourceStack(game.player, 4, System.out));
        } catch (CommandSyntaxException e) {
            System.out.println("[error] " + e.getMessage() + (e.getCursor() >= 0 ? " at position " + e.getCursor() + ": " + command : ""));
        } catch (RuntimeException e) {
            System.out.println("[error] " + e);
            e.printStackTrace(System.out);
        }
    }

    private static Item item(ResourceLocation id) {
        Item item = ForgeRegistries.ITEMS.getValue(id);
        if (item == null) throw new IllegalArgumentException("Unknown item '" + id + "'");
        return item;
    }

    private static void hold(Game game, CommandContext<CommandSourceStack> ctx, int count, String nbt) throws Exception {
        ItemStack stack = new ItemStack(item(ResourceLocationArgument.m_107011_(ctx, "item")), 1);
        if (nbt != null) stack.m_41751_(TagParser.m_129359_(nbt));
        stack.m_41764_(Math.min(count, stack.getMaxStackSize()));
        game.player.m_21008_(InteractionHand.MAIN_HAND, stack);
        System.out.println("Holding " + stack);
    }

    private static void setblock(Game game, BlockPos pos, String text) {
        int bracket = text.indexOf('[');
        ResourceLocation id = new ResourceLocation(bracket < 0 ? text.trim() : text.substring(0, bracket).trim());
        Block block = ForgeRegistries.BLOCKS.getValue(id);
        if (block == null) throw new IllegalArgumentException("Unknown block '" + id + "'");
        BlockState state = block.m_49966_();
        if (bracket >= 0) {
            for (String pair : text.substring(bracket + 1, text.lastIndexOf(']')).split(",")) {
                String[] kv = pair.split("=");
                Property<?> property = block.getStateDefinition().getProperty(kv[0].trim());
                if (property == null) throw new IllegalArgumentException("Block " + id + " has no property '" + kv[0].trim() + "'");
                state = with(state, property, kv[1].trim());
            }
        }
        game.level.m_7731_(pos, state, 3);
        System.out.println("Set " + pos + " to " + game.level.m_8055_(pos));
    }

    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> property, String value) {
        T parsed = property.parse(value);
        if (parsed == null) throw new IllegalArgumentException("Invalid value '" + value + "' for property " + property.getName());
        return state.setValue(property, parsed);
    }

    /**
     * The game's right-click handling checks the item's cooldown, fires Forge's RightClickItem
     * event and tries the off hand as well. None of that happens here. An item that starts being
     * used is then held as if the button stayed down until its use ends by itself, for at most
     * 10,000 ticks.
     */
    private static void use(Game game) {
        Player player = game.player;
        ItemStack stack = player.m_21120_(InteractionHand.MAIN_HAND);
        InteractionResultHolder<ItemStack> result = stack.m_41720_().m_7203_(game.level, player, InteractionHand.MAIN_HAND);
        if (result.getObject() != player.m_21120_(InteractionHand.MAIN_HAND)) player.m_21008_(InteractionHand.MAIN_HAND, result.getObject());
        System.out.println("use: " + result.getResult() + ", holding " + player.m_21205_());
        int ticks = 0;
        while (player.isUsingItem() && ticks < 10_000) {
            game.level.tick();
            ticks++;
        }
        if (ticks > 0) System.out.println("used for " + ticks + " ticks, holding " + player.m_21205_());
    }

    /**
     * The game skips the block's own use when the player sneaks while holding an item, and it
     * moves on to the item for any result that does not consume the action. Here the block always
     * goes first, and only PASS reaches the item. The hit is always the centre of the top face,
     * only the main hand is tried, and no Forge RightClickBlock event is fired.
     */
    private static void useOn(Game game, BlockPos pos) {
        Player player = game.player;
        BlockState state = game.level.m_8055_(pos);
        BlockHitResult hit = new BlockHitResult(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5), Direction.UP, pos, false);
        InteractionResult result = state.m_60734_().m_6227_(state, game.level, pos, player, InteractionHand.MAIN_HAND, hit);
        String by = "block";
        if (result == InteractionResult.PASS) {
            result = player.m_21205_().m_41720_().m_6225_(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));
            by = "item";
        }
        System.out.println("useon " + state + ": " + result + " (" + by + "), holding " + player.m_21205_());
    }

    private static void drop(Game game, CommandContext<CommandSourceStack> ctx, int count) {
        ItemStack stack = new ItemStack(item(ResourceLocationArgument.m_107011_(ctx, "item")), count);
        ItemEntity entity = new ItemEntity(game.level, DoubleArgumentType.getDouble(ctx, "x"), DoubleArgumentType.getDouble(ctx, "y"), DoubleArgumentType.getDouble(ctx, "z"), stack);
        game.level.m_7967_(entity);
        System.out.println("Dropped " + entity);
    }

    private static void tick(Game game, int n) {
        for (int i = 0; i < n; i++) game.level.tick();
        System.out.println("Ticked " + n + " (game time " + game.level.m_46467_() + ")");
    }

    private static void inspectPlayer(Game game) {
        Player p = game.player;
        ItemStack stack = p.m_21205_();
        System.out.println("Held: " + stack);
        if (!stack.m_41619_()) {
            Item item = stack.m_41720_();
            System.out.println("  name: " + stack.m_41611_().getString());
            System.out.println("  count: " + stack.m_41613_() + " (max stack size " + stack.getMaxStackSize() + ")");
            List<Component> tooltip = new ArrayList<>();
            item.m_7373_(stack, game.level, tooltip, TooltipFlag.NORMAL);
            for (Component line : tooltip) System.out.println("  tooltip: " + line.getString());
            System.out.println("  bar: " + (item.m_142522_(stack) ? "visible, width " + item.m_142158_(stack) + ", colour " + hex(item.m_142159_(stack)) : "hidden"));
            ItemColor color = game.itemColors.get(item);
            if (color != null) System.out.println("  tint: layer 0 " + hex(color.getColor(stack, 0)) + ", layer 1 " + hex(color.getColor(stack, 1)));
            System.out.println("  use: " + stack.getUseAnimation() + " for " + stack.getUseDuration() + " ticks");
        }
        for (int i = 0; i < p.m_150109_().m_6643_(); i++) {
            ItemStack s = p.m_150109_().m_8020_(i);
            if (!s.m_41619_()) System.out.println("Slot " + i + ": " + s);
        }
        System.out.printf("Health: %.2f / %.1f%n", p.getHealth(), p.getMaxHealth());
        System.out.printf("Food: %d, saturation %.2f%n", p.m_36324_().m_38702_(), p.m_36324_().m_38722_());
        System.out.println("Fire: " + p.getRemainingFireTicks() + " ticks");
        for (MobEffectInstance e : p.getActiveEffects()) System.out.println("Effect: " + e);
    }

    private static String hex(int color) { return String.format("#%08X", color); }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void inspectBlock(Game game, BlockPos pos) {
        System.out.println("Block: " + game.level.m_8055_(pos));
        BlockEntity be = game.level.m_7702_(pos);
        if (be == null) return;
        System.out.println("Block entity: " + ForgeRegistries.BLOCK_ENTITY_TYPES.getKey(be.getType()) + " " + be.m_187482_());
        var provider = (net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider) game.renderers.get(be.getType());
        BlockEntity clientBe = game.client.m_7702_(pos);
        if (provider != null && clientBe != null) {
            RenderRecorder recorder = new RenderRecorder();
            provider.create(new net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider.Context())
                    .m_6922_(clientBe, 0f, new com.mojang.blaze3d.vertex.PoseStack(), recorder, 0xF000F0, net.minecraft.client.renderer.texture.OverlayTexture.f_118083_);
            recorder.print(System.out);
        }
        Inspectors.inspect(be, System.out);
    }
}
