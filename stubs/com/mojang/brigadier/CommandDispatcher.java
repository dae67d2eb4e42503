// Stand-in for brigadier's CommandDispatcher: registers command trees and runs an input through them.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = new LiteralArgumentBuilder<>("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        ArgumentBuilder<S, ?> node = root;
        String rest = input;
        while (!rest.isEmpty()) {
            ArgumentBuilder<S, ?> next = null;
            String word = rest.split(" ", 2)[0];
            // A literal named by the next word is taken before any argument
            for (ArgumentBuilder<S, ?> child : node.children) {
                // Takes the first matching argument child and never tries another branch, unlike
                // brigadier, which parses every candidate child and keeps the best result.
                if (child.requirement.test(source) && (child.type == null ? word.equals(child.name)
                        : next == null && !word.isEmpty())) {
                    next = child;
                }
            }
            if (next == null) {
                break;
            }
            String text = word;
            if (next.type != null) {
                text = next.type.read(rest);
                context.arguments.put(next.name, text);
            }
            node = next;
            rest = rest.substring(text.length()).replaceFirst("^ ", "");
        }
        if (!rest.isEmpty() || node.command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        return node.command.run(context);
    }
}
