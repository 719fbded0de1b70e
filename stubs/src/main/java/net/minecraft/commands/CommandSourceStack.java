// Stand-in for the game's CommandSourceStack: who runs a command (here the console's player) and where its answers go.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.PrintStream;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * This stub prints answers to a stream and ignores broadcastToAdmins; when that flag is true, the
 * game also relays the message to operators.
 */
public class CommandSourceStack implements SharedSuggestionProvider {
    private final ServerPlayer player;
    private final int permissionLevel;
    private final PrintStream out;

    public CommandSourceStack(ServerPlayer player, int permissionLevel, PrintStream out) {
        this.player = player;
        this.permissionLevel = permissionLevel;
        this.out = out;
    }

    /** hasPermission */
    public boolean m_6761_(int level) { return permissionLevel >= level; }

    /** getPlayerOrException */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    /** sendFailure */
    public void m_81352_(Component message) { out.println("[failure] " + message.getString()); }

    /** sendSuccess */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) { out.println(message.get().getString()); }

    public PrintStream out() { return out; }
}
