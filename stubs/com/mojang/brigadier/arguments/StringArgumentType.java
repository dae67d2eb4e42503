// Stand-in for brigadier's StringArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public class StringArgumentType {
    public static ArgumentType<String> word() {
        // Splits only at a space; brigadier's word also stops at other characters.
        return rest -> rest.split(" ", 2)[0];
    }

    public static ArgumentType<String> greedyString() {
        return rest -> rest;
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }
}
