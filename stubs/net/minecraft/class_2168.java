// Stand-in for the game's ServerCommandSource: prints the feedback and errors sent to it.
package net.minecraft;

import java.io.PrintStream;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

// method_9211 is the server, method_44023 the player (null for the console)
public record class_2168(MinecraftServer method_9211, class_3222 method_44023, int level, PrintStream output) {
    public boolean method_9259(int level) {
        return this.level >= level;
    }

    public void method_9213(class_2561 message) {
        output.println("error: " + message.getString());
    }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        output.println(feedback.get().getString());
    }
}
