// Stand-in for the game's DrawContext: prints each text with its x and y instead of rendering it.
package net.minecraft;

import java.io.PrintStream;

public class class_332 {
    private final PrintStream output;

    public class_332(PrintStream output) {
        this.output = output;
    }

    public void method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        // Color and shadow are ignored here.
        output.println(x + " " + y + " " + text.getString());
    }
}
