// Stand-in for brigadier's CommandDispatcher: holds the command tree, parses a typed line through it and runs the command reached.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command";
    private static final String INCORRECT = "Incorrect argument for command";
    private static final String TRAILING = "Expected whitespace to end one argument, but found trailing data";

    private final RootCommandNode<S> root = new RootCommandNode<>();

    /** Adds the literal's tree; a literal already registered is merged with it, not duplicated. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        root.addChild(command.build());
        return (LiteralCommandNode<S>) root.getChild(command.getLiteral());
    }

    /** Parses the line (no leading '/') for this source and returns the result of the command reached. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Reached<S> reached = parseChildren(root, reader, source, new LinkedHashMap<>());
        Command<S> command = reached.node.getCommand();
        if (command == null) {
            throw new CommandSyntaxException(UNKNOWN, input, input.length());
        }
        return command.run(new CommandContext<>(source, reached.arguments));
    }

    private record Reached<S>(CommandNode<S> node, Map<String, Object> arguments) {
    }

    /**
     * Matches the text at the cursor against the children of node that the source can see,
     * literals first, and follows the first one that takes the whole rest of the line.
     */
    private Reached<S> parseChildren(CommandNode<S> node, StringReader reader, S source,
                                     Map<String, Object> arguments) throws CommandSyntaxException {
        List<CommandNode<S>> options = new ArrayList<>();
        List<CommandNode<S>> argumentOptions = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (child.canUse(source)) {
                (child instanceof LiteralCommandNode ? options : argumentOptions).add(child);
            }
        }
        options.addAll(argumentOptions);
        int start = reader.getCursor();
        CommandSyntaxException error = null;
        for (CommandNode<S> child : options) {
            reader.setCursor(start);
            Map<String, Object> childArguments = new LinkedHashMap<>(arguments);
            try {
                if (!child.parse(reader, childArguments)) {
                    continue;
                }
                if (reader.canRead() && reader.peek() != ' ') {
                    throw new CommandSyntaxException(TRAILING, reader.getString(), reader.getCursor());
                }
            } catch (CommandSyntaxException e) {
                // An argument's own error is only worth reporting when it was the only way on.
                if (options.size() == 1) {
                    error = e;
                }
                continue;
            }
            if (!reader.canRead()) {
                return new Reached<>(child, childArguments);
            }
            reader.skip();
            try {
                return parseChildren(child, reader, source, childArguments);
            } catch (CommandSyntaxException e) {
                if (error == null) {
                    error = e;
                }
            }
        }
        reader.setCursor(start);
        if (error != null) {
            throw error;
        }
        throw new CommandSyntaxException(node == root ? UNKNOWN : INCORRECT, reader.getString(), start);
    }
}
