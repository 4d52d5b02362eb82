// Stand-in for Brigadier's CommandDispatcher (not the real class): keeps the registered command trees and runs a
// typed line through them word by word; literals are tried before arguments.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final SimpleCommandExceptionType UNKNOWN_COMMAND =
        new SimpleCommandExceptionType(() -> "Unknown or incomplete command");

    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    /**
     * Returns nothing here, while Brigadier's register builds the command node and returns it.
     */
    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> candidates = roots;
        Command<S> command = null;
        // Splits the input on whitespace, so every argument is one word; Brigadier reads arguments
        // with a StringReader, where quoted or greedy strings can hold spaces.
        for (String word : input.trim().split("\\s+")) {
            ArgumentBuilder<S, ?> node = match(candidates, word, arguments);
            if (node == null) {
                throw UNKNOWN_COMMAND.create();
            }
            candidates = node.getArguments();
            command = node.getCommand();
        }
        if (command == null) {
            throw UNKNOWN_COMMAND.create();
        }
        return command.run(new CommandContext<>(source, arguments));
    }

    private ArgumentBuilder<S, ?> match(List<ArgumentBuilder<S, ?>> nodes, String word, Map<String, Object> arguments)
            throws CommandSyntaxException {
        for (ArgumentBuilder<S, ?> node : nodes) {
            if (node instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().equals(word)) {
                return node;
            }
        }
        for (ArgumentBuilder<S, ?> node : nodes) {
            // Takes the first argument node and lets its parse failure end the command; Brigadier
            // tries every argument child.
            if (node instanceof RequiredArgumentBuilder<?, ?> argument) {
                arguments.put(argument.getName(), argument.getType().parse(word));
                return node;
            }
        }
        return null;
    }
}
