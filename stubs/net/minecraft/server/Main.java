// Stand-in for the game and its mod loader: loads the mod from fabric.mod.json and runs it from a console.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.*;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.config.Configurator;

/**
 * The game's own server Main starts a dedicated server from launch options. This stub instead
 * loads the entrypoints listed in fabric.mod.json itself and runs one server and its client on a
 * single thread, driven by text lines.
 */
public class Main {
    public final MinecraftServer server = new MinecraftServer();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final class_310 client = class_310.method_1551();
    private final PrintStream out;

    public Main(PrintStream out) throws ReflectiveOperationException {
        this.out = out;
        Configurator.setRootLevel(Level.INFO);
        JsonObject entrypoints = JsonParser.parseReader(new InputStreamReader(
                Main.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("entrypoints");
        for (String side : new String[] {"main", "client"}) {
            for (JsonElement name : entrypoints.getAsJsonArray(side)) {
                Object mod = Class.forName(name.getAsString()).getConstructor().newInstance();
                if (mod instanceof ModInitializer main) {
                    main.onInitialize();
                } else {
                    ((ClientModInitializer) mod).onInitializeClient();
                }
            }
        }
        // Fired once, with null registry access and the integrated environment; the game fires it
        // when a server builds its command manager, with real registry access.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, class_2170.RegistrationEnvironment.INTEGRATED);
    }

    public static void main(String[] args) throws Exception {
        Main main = new Main(new PrintStream(System.out, true, StandardCharsets.UTF_8));
        Scanner in = new Scanner(System.in, StandardCharsets.UTF_8);
        while (in.hasNextLine()) {
            main.run(in.nextLine());
        }
    }

    public void run(String line) {
        String[] words = line.split(" ");
        try {
            class_3222 player = server.method_3760().method_14566(words[words[0].equals("leave") ? 1 : 0]);
            if (words[0].equals("join")) {
                join(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 0);
            } else if (words[0].equals("leave") && player != null) {
                ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_3244(player), server);
                server.method_3760().method_14571().remove(player);
                if (client.field_1724 != null && client.field_1724.method_5667().equals(player.method_5667())) {
                    client.field_1724 = null;
                }
                loadWorld();
            } else if (line.equals("list")) {
                for (class_3222 p : server.method_3760().method_14571()) {
                    class_268 team = server.method_3845().method_1164(p.method_5477().getString());
                    out.println((team == null ? "" : team.getPrefix().getString()) + p.method_5477().getString());
                }
            } else if (line.equals("hud")) {
                HudRenderCallback.EVENT.invoker().onHudRender(new class_332(out), 0);
            } else if (line.startsWith("/")) {
                dispatcher.execute(line.substring(1), new class_2168(server, null, 4, out));
            } else if (player != null && words[1].startsWith("/")) {
                dispatcher.execute(line.substring(words[0].length() + 2),
                        new class_2168(server, player, player.permissionLevel, out));
            } else {
                out.println("error: unknown line");
            }
        } catch (CommandSyntaxException | RuntimeException e) {
            out.println("error: " + e.getMessage());
        }
    }

    private void join(String name, int level) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        class_3222 player = new class_3222(new GameProfile(uuid, name), level);
        server.method_3760().method_14571().add(player);
        // The first player to join an unconnected client is the client's own player
        if (client.field_1724 == null) {
            client.field_1724 = new class_742(player.method_7334());
        }
        loadWorld();
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_3244(player), null, server);
    }

    // The connected client's world holds a client-side player for each online player
    private void loadWorld() {
        client.field_1687 = null;
        if (client.field_1724 != null) {
            client.field_1687 = new class_638();
            for (class_3222 p : server.method_3760().method_14571()) {
                client.field_1687.method_18456().add(new class_742(p.method_7334()));
            }
        }
    }
}
