/*
 * Keeps a server-side map from player UUID to a bracketed nickname and stores it as JSON in
 * config/nicks.json. It shows each nickname through a per-player scoreboard team whose name starts
 * with nick_. onInitialize loads the file before registering commands and connection events, so
 * every handler starts from the saved map. Each successful command, and each join or disconnect,
 * ends with syncNicknamesToClients. That call packs the nicknames, the meter flags and the join
 * order into one buffer and sends it to every online player.
 */
package com.bribenia;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_268;
import net.minecraft.class_269;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7157;
import net.minecraft.server.MinecraftServer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class NickPickleAkinH4 implements ModInitializer {
    public static final String MOD_ID = "nickpickleakinh4";
    public static final Logger LOGGER = LogManager.getLogger(MOD_ID);
    private static final Path CONFIG_PATH = Paths.get("config", "nicks.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Keyed by UUID rather than player name, so a nickname survives a name change. Only this map
     * is written to disk; the meter flags and the join order live in memory only.
     */
    public static Map<UUID, String> nicknames = new HashMap<>();
    public static Map<UUID, Boolean> nickMeterEnabled = new HashMap<>(); // Track per-player NickMeter status
    /**
     * Join order, not sorted. Clients number their rows from this list, so the first player still
     * connected is always Player#1.
     */
    public static List<UUID> playerOrder = new ArrayList<>(); // Ordered list of connected players

    /**
     * Channel id shared with the client class, which registers its receiver under the same id.
     */
    public static final class_2960 SYNC_NICKNAMES = new class_2960(MOD_ID, "sync_nicknames");

    @Override
    public void onInitialize() {
        loadNicknames();
        registerCommands();
        registerPlayerEvents();
        LOGGER.info("NickPickleAkinH4 initialized");
    }

    /**
     * A missing file is created holding an empty map, so the next start takes the read branch. A
     * file whose content parses to null, such as an empty file, leaves the map empty.
     */
    private void loadNicknames() {
        try {
            if (Files.exists(CONFIG_PATH)) {
                String json = Files.readString(CONFIG_PATH);
                Map<String, String> rawNicknames = GSON.fromJson(json, new TypeToken<Map<String, String>>() {}.getType());
                // Cleared only after parsing succeeds, so an IOException from the read keeps
                // whatever the map held before.
                nicknames.clear();
                if (rawNicknames != null) {
                    rawNicknames.forEach((uuid, nick) -> {
                        // UUID.fromString throws IllegalArgumentException on a malformed key,
                        // which the IOException catch does not handle, so a bad entry is
                        // skipped here and the others still load.
                        try {
                            nicknames.put(UUID.fromString(uuid), nick);
                        } catch (IllegalArgumentException e) {
                            LOGGER.error("Skipping malformed UUID in nicknames: " + uuid);
                        }
                    });
                }
            } else {
                Files.createDirectories(CONFIG_PATH.getParent());
                saveNicknames();
            }
        } catch (IOException e) {
            LOGGER.error("Failed to load nicknames", e);
        }
    }

    /**
     * Rewrites the whole file from the current map each time, turning UUID keys into their string
     * form; Gson cannot use UUID keys directly for a Map<String, String> read.
     */
    private void saveNicknames() {
        try {
            Map<String, String> rawNicknames = new HashMap<>();
            nicknames.forEach((uuid, nick) -> rawNicknames.put(uuid.toString(), nick));
            Files.writeString(CONFIG_PATH, GSON.toJson(rawNicknames));
        } catch (IOException e) {
            LOGGER.error("Failed to save nicknames", e);
        }
    }

    private void registerCommands() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            registerNickChangeCommand(dispatcher, registryAccess);
            registerNickMeterCommand(dispatcher, registryAccess);
        });
    }

    /**
     * Takes three forms: nickchange <player> <suffix>, nickchange default <player>, and nickchange
     * alldefault. All three need the source to pass method_9259(2). The player argument is a
     * single word, while the suffix takes the rest of the line, spaces included.
     */
    private void registerNickChangeCommand(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess) {
        dispatcher.register(class_2170.method_9247("nickchange")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("player", StringArgumentType.word())
                        .then(class_2170.method_9244("suffix", StringArgumentType.greedyString())
                                .executes(context -> changeNick(context))))
                .then(class_2170.method_9247("default")
                        .then(class_2170.method_9244("player", StringArgumentType.word())
                                .executes(context -> changeDefaultNick(context))))
                .then(class_2170.method_9247("alldefault")
                        .executes(context -> resetAllNicks(context))));
    }

    private void registerNickMeterCommand(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess) {
        dispatcher.register(class_2170.method_9247("nickmeter")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9247("on")
                        .executes(context -> setNickMeter(context, true)))
                .then(class_2170.method_9247("off")
                        .executes(context -> setNickMeter(context, false))));
    }

    /**
     * Looks the target up by name among online players only, so an offline player cannot be
     * renamed; that path returns 0 and changes nothing.
     */
    private int changeNick(CommandContext<class_2168> context) {
        String playerName = StringArgumentType.getString(context, "player");
        String suffix = StringArgumentType.getString(context, "suffix");

        MinecraftServer server = context.getSource().method_9211();
        class_3222 targetPlayer = server.method_3760().method_14566(playerName);

        if (targetPlayer == null) {
            context.getSource().method_9213(class_2561.method_43470("Player not found: " + playerName));
            return 0;
        }

        // Brackets are added here, so the suffix "Chef" is stored and shown as "[Chef]".
        String newNick = "[" + suffix + "]";
        nicknames.put(targetPlayer.method_5667(), newNick);
        updatePlayerTeam(targetPlayer, newNick, server);
        // The order is map, then team, then file, then sync, so the disk and the clients both see
        // the new entry.
        saveNicknames();
        syncNicknamesToClients(server);

        context.getSource().method_9226(() -> class_2561.method_43470("Nickname changed to: " + newNick), true);
        return 1;
    }

    private int changeDefaultNick(CommandContext<class_2168> context) {
        String playerName = StringArgumentType.getString(context, "player");
        MinecraftServer server = context.getSource().method_9211();
        class_3222 player = server.method_3760().method_14566(playerName);

        if (player == null) {
            context.getSource().method_9213(class_2561.method_43470("Player not found: " + playerName));
            return 0;
        }

        // Removing an absent key is harmless; the team step and the sync still run.
        nicknames.remove(player.method_5667());
        removePlayerFromTeam(player, server);
        saveNicknames();
        syncNicknamesToClients(server);

        context.getSource().method_9226(() -> class_2561.method_43470("Nickname reset for: " + playerName), true);
        return 1;
    }

    private int resetAllNicks(CommandContext<class_2168> context) {
        MinecraftServer server = context.getSource().method_9211();
        nicknames.clear();
        // Meter flags are cleared as well, so every client's meter turns off; the join order of
        // connected players stays.
        nickMeterEnabled.clear();

        class_269 scoreboard = server.method_3845();
        // Online players are detached first; the loop below then deletes nick_ teams left behind
        // by players who are offline.
        for (class_3222 player : server.method_3760().method_14571()) {
            removePlayerFromTeam(player, server);
        }

        // Iterate over a copy, since teams are removed while looping
        for (class_268 team : new ArrayList<>(scoreboard.method_1159())) {
            if (team.method_1197().startsWith("nick_")) {
                scoreboard.method_1191(team);
            }
        }

        saveNicknames();
        syncNicknamesToClients(server);

        context.getSource().method_9226(() -> class_2561.method_43470("All nicknames reset to default"), true);
        return 1;
    }

    /**
     * Sets the flag for the sender only, so each operator turns their own meter on or off. A
     * non-player source, such as the console, gets 0.
     */
    private int setNickMeter(CommandContext<class_2168> context, boolean enabled) {
        class_3222 player = context.getSource().method_44023();
        if (player == null) {
            context.getSource().method_9213(class_2561.method_43470("Player not found"));
            return 0;
        }

        // Clients read this flag only from the sync packet, so the sync on the next line is what
        // makes the change show up.
        nickMeterEnabled.put(player.method_5667(), enabled);
        syncNicknamesToClients(context.getSource().method_9211()); // Sync to update client tracking
        context.getSource().method_9226(
                () -> class_2561.method_43470("Nick meter " + (enabled ? "enabled" : "disabled")),
                true);
        return 1;
    }

    /**
     * Team names come from the UUID with its dashes removed: 32 hex characters plus "nick_" gives
     * a 37-character name, unique per player.
     */
    private void updatePlayerTeam(class_3222 player, String nickname, MinecraftServer server) {
        class_269 scoreboard = server.method_3845();
        String teamName = "nick_" + player.method_5667().toString().replace("-", "");

        // Runs before the lookup, so if the player already sat in this same nick_ team, that team
        // is removed here and the branch below creates a fresh one.
        removePlayerFromTeam(player, server);
        class_268 team = scoreboard.method_1153(teamName);

        // Lookup returns null when no team has that name, which is always the case right after the
        // removal above, so a new team is made each time.
        if (team == null) {
            team = scoreboard.method_1171(teamName);
            team.method_1135(false);
        }

        scoreboard.method_1172(player.method_5477().getString(), team);
        // The trailing space keeps the nickname apart from the player name that follows it, as in
        // "[Chef] Alex".
        team.method_1138(class_2561.method_43470(nickname + " "));
        player.method_5665(null);
    }

    /**
     * Only a team whose name starts with nick_ is left and deleted. A player on any other team
     * keeps it untouched.
     */
    private void removePlayerFromTeam(class_3222 player, MinecraftServer server) {
        class_269 scoreboard = server.method_3845();
        class_268 currentTeam = scoreboard.method_1164(player.method_5477().getString());
        if (currentTeam != null && currentTeam.method_1197().startsWith("nick_")) {
            scoreboard.method_1157(player.method_5477().getString(), currentTeam);
            scoreboard.method_1191(currentTeam);
        }
        player.method_5665(null);
    }

    /**
     * The join handler rebuilds a saved nickname's team, since resets and disconnects may have
     * removed it. It syncs after the order update so the new client gets its own entry.
     */
    private void registerPlayerEvents() {
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 player = handler.method_32311();
            UUID uuid = player.method_5667();

            // Add player to order if not already present
            if (!playerOrder.contains(uuid)) {
                playerOrder.add(uuid);
            }

            if (nicknames.containsKey(uuid)) {
                updatePlayerTeam(player, nicknames.get(uuid), server);
            }
            syncNicknamesToClients(server);
        });

        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            UUID uuid = handler.method_32311().method_5667();
            // The nickname and the meter flag stay in their maps, so both come back when the
            // player rejoins.
            playerOrder.remove(uuid); // Remove from order when disconnecting
            syncNicknamesToClients(server);
        });
    }

    /**
     * Write order is: an int count with UUID/string pairs, an int count with UUID/boolean pairs,
     * then an int count with UUIDs. For example 2 nicknames, 1 flag and 3 players give 2, two
     * pairs, 1, one pair, 3, three UUIDs. The client reads the sections in exactly this order.
     */
    private void syncNicknamesToClients(MinecraftServer server) {
        class_2540 buf = PacketByteBufs.create();
        buf.writeInt(nicknames.size());
        nicknames.forEach((uuid, nick) -> {
            buf.method_10797(uuid);
            buf.method_10814(nick);
        });
        buf.writeInt(nickMeterEnabled.size());
        nickMeterEnabled.forEach((uuid, enabled) -> {
            buf.method_10797(uuid);
            buf.writeBoolean(enabled);
        });
        buf.writeInt(playerOrder.size());
        for (UUID uuid : playerOrder) {
            buf.method_10797(uuid);
        }

        for (class_3222 player : server.method_3760().method_14571()) {
            ServerPlayNetworking.send(player, SYNC_NICKNAMES, buf);
        }
    }
}
