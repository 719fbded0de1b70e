// Stand-in for brigadier's CommandNode: one word of a command tree, with its children, command and requirement.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public abstract class CommandNode<S> {
    private final String name;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private final Predicate<S> requirement;
    private Command<S> command;

    protected CommandNode(String name, Command<S> command, Predicate<S> requirement) {
        this.name = name;
        this.command = command;
        this.requirement = requirement;
    }

    public String getName() {
        return name;
    }

    public Command<S> getCommand() {
        return command;
    }

    public Collection<CommandNode<S>> getChildren() {
        return new ArrayList<>(children.values());
    }

    public CommandNode<S> getChild(String name) {
        return children.get(name);
    }

    /** A node whose requirement fails for the source is invisible to it. */
    public boolean canUse(S source) {
        return requirement.test(source);
    }

    /**
     * Adds a child; a child with the same name as an existing one is merged into it (its command,
     * if any, replaces the old one, and its own children are added recursively), so registering the
     * same tree twice changes nothing.
     */
    public void addChild(CommandNode<S> node) {
        CommandNode<S> existing = children.get(node.getName());
        if (existing == null) {
            children.put(node.getName(), node);
            return;
        }
        if (node.command != null) {
            existing.command = node.command;
        }
        for (CommandNode<S> grandchild : node.children.values()) {
            existing.addChild(grandchild);
        }
    }

    /**
     * Reads this node's word at the cursor, putting any parsed value into arguments. Returns false
     * if the text is simply not this node (a literal mismatch); throws if it is an argument that
     * fails to parse.
     */
    public abstract boolean parse(StringReader reader, Map<String, Object> arguments)
            throws CommandSyntaxException;
}
