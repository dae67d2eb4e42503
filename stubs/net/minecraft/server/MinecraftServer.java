// Stand-in for the game's MinecraftServer: its player list and scoreboard.
package net.minecraft.server;

import net.minecraft.class_269;
import net.minecraft.class_3324;

public class MinecraftServer {
    private final class_3324 playerManager = new class_3324();
    private final class_269 scoreboard = new class_269();

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_269 method_3845() {
        return scoreboard;
    }
}
