// Stand-in for brigadier's ArgumentType.
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
    // Takes the argument's text from the start of the rest of the input
    String read(String rest);
}
