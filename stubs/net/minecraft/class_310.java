// Stand-in for the game's MinecraftClient: the connected player, the loaded world, and the client thread.
package net.minecraft;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_742 field_1724;
    public class_638 field_1687;
    public final class_327 field_1772 = new class_327();

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        // This runs the task at once; the game queues it for the client thread.
        task.run();
    }
}
