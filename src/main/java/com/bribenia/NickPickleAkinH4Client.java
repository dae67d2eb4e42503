/*
 * Mirrors the server's nicknames, meter flags and join order on the client, and draws a numbered
 * list on the HUD. The receiver decodes each sync packet into fresh collections in the server's
 * write order. It then swaps them into the static fields through client.execute, on the client
 * thread where the HUD callback reads them. The HUD draws only when the local player's flag is
 * true.
 */
package com.bribenia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_742;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Environment(EnvType.CLIENT)
public class NickPickleAkinH4Client implements ClientModInitializer {
    public static final Logger LOGGER = LogManager.getLogger(NickPickleAkinH4.MOD_ID);
    /**
     * Replaced as a whole on each packet; nothing on the client edits these directly.
     */
    private static Map<UUID, String> nicknames = new HashMap<>();
    private static Map<UUID, Boolean> nickMeterEnabled = new HashMap<>();
    private static List<UUID> playerOrder = new ArrayList<>();

    @Override
    public void onInitializeClient() {
        registerNetwork();
        registerHudRenderer();
        LOGGER.info("NickPickleAkinH4 Client initialized");
    }

    private void registerNetwork() {
        ClientPlayNetworking.registerGlobalReceiver(NickPickleAkinH4.SYNC_NICKNAMES,
                (client, handler, buf, responseSender) -> {
                    // Each count must be read before its entries, and the sections must follow the
                    // server's order, or every later read is misaligned.
                    int nickSize = buf.readInt();
                    Map<UUID, String> receivedNicknames = new HashMap<>();
                    for (int i = 0; i < nickSize; i++) {
                        UUID uuid = buf.method_10790();
                        String nick = buf.method_19772();
                        receivedNicknames.put(uuid, nick);
                    }

                    int meterSize = buf.readInt();
                    Map<UUID, Boolean> receivedNickMeterEnabled = new HashMap<>();
                    for (int i = 0; i < meterSize; i++) {
                        UUID uuid = buf.method_10790();
                        boolean enabled = buf.readBoolean();
                        receivedNickMeterEnabled.put(uuid, enabled);
                    }

                    int orderSize = buf.readInt();
                    List<UUID> receivedPlayerOrder = new ArrayList<>();
                    for (int i = 0; i < orderSize; i++) {
                        receivedPlayerOrder.add(buf.method_10790());
                    }

                    // Decoding stays outside this task because the buffer is only readable inside
                    // the handler; the finished collections are what crosses threads.
                    client.execute(() -> {
                        nicknames.clear();
                        nicknames.putAll(receivedNicknames);
                        nickMeterEnabled.clear();
                        nickMeterEnabled.putAll(receivedNickMeterEnabled);
                        playerOrder.clear();
                        playerOrder.addAll(receivedPlayerOrder);
                    });
                });
    }

    private void registerHudRenderer() {
        HudRenderCallback.EVENT.register((drawContext, tickDelta) -> {
            class_310 client = class_310.method_1551();
            // Skips drawing until both client fields it reads below are set.
            if (client.field_1724 == null || client.field_1687 == null)
                return;

            UUID playerUuid = client.field_1724.method_5667();
            // A player with no flag entry, for example after nickchange alldefault clears the
            // flags, counts as off.
            if (!nickMeterEnabled.getOrDefault(playerUuid, false))
                return;

            // Only counts players found in the client's loaded player list. If the second UUID in
            // the order is not found, the third is drawn as Player#2, so the numbers stay
            // contiguous.
            int playerNumber = 1;
            for (UUID uuid : playerOrder) {
                class_742 player = null;
                // Find the player entity by UUID within the loop
                for (class_742 p : client.field_1687.method_18456()) {
                    if (p.method_5667().equals(uuid)) {
                        player = p;
                        break;
                    }
                }

                if (player != null) {
                    // Falls back to the profile name when the server has no nickname for this
                    // UUID.
                    String displayName = nicknames.getOrDefault(uuid, player.method_7334().getName());
                    String displayText = class_124.field_1054 + "Player#" + playerNumber + " " + displayName;
                    // Rows start at x 10, y 10 and step 10 pixels down, so Player#3 is drawn at y
                    // 30.
                    drawContext.method_51439(client.field_1772,
                            class_2561.method_43470(displayText),
                            10,
                            10 + (playerNumber - 1) * 10,
                            0xFFFFFF,
                            true);
                    playerNumber++;
                }
            }
        });
    }
}
