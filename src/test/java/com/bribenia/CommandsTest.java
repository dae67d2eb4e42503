/*
 * Sends lines such as join, leave, list, hud and slash commands through Main.run and compares the
 * printed output with what the mod should show. The list printed right after Ann's first join is
 * kept for the load test. Before each test every player leaves and all nicknames are reset, so
 * each test starts with nobody online. The host, scoreboard, client state and config file still
 * carry over from test to test.
 */
package com.bribenia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.class_268;
import net.minecraft.class_3222;
import net.minecraft.server.Main;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// The mod starts once, in the stand-in host, from a saved nicks.json; each test types console lines into it
class CommandsTest {
    static final Path CONFIG = Path.of("config", "nicks.json");
    static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    static Main host;
    static String listedOnJoin;

    @BeforeAll
    static void startWithSavedNicknames() throws Exception {
        Files.createDirectories(CONFIG.getParent());
        // The second key is not a UUID; the load test still expects Ann's entry to be applied.
        Files.writeString(CONFIG, "{\"" + uuid("Ann") + "\": \"[vip]\", \"not-a-uuid\": \"[bad]\"}");
        host = new Main(new PrintStream(printed, true, StandardCharsets.UTF_8));
        // Captured here because the reset before each test would clear Ann's saved nickname before
        // any test could list it.
        listedOnJoin = run("join Ann", "list");
    }

    @BeforeEach
    void everyoneLeavesAndNicknamesReset() {
        // Copied to an array because leave removes players from this same live list, which would
        // break a direct loop over it.
        for (class_3222 player : host.server.method_3760().method_14571().toArray(new class_3222[0])) {
            run("leave " + player.method_5477().getString());
        }
        run("/nickchange alldefault");
    }

    /**
     * Clears the shared buffer first, so the result holds only what these lines printed, in order.
     */
    static String run(String... lines) {
        printed.reset();
        for (String line : lines) {
            host.run(line);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    static UUID uuid(String name) {
        // Matches the offline UUID that Main.join gives a player, so it equals the keys the mod
        // writes to nicks.json.
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    static class_268 team(String name) {
        // Nick teams are named nick_ plus the 32 hex digits of the UUID; this gives null when no
        // such team exists.
        return host.server.method_3845().method_1153("nick_" + uuid(name).toString().replace("-", ""));
    }

    @Test
    void savedNicknamesLoadSkippingMalformedKeysAndApplyOnJoin() {
        assertEquals("[vip] Ann\n", listedOnJoin);
    }

    @Test
    void nickchangeSetsTeamPrefixSavesAndShowsOnHud() throws Exception {
        // Ann joins first with level 2, so she is the client's own player and her commands pass;
        // Bob joins at level 0.
        run("join Ann 2", "join Bob", "Ann /nickmeter on");
        assertEquals("Nickname changed to: [vip]\n", run("Ann /nickchange Bob vip"));
        run("Ann /nickchange Bob mvp");
        assertEquals("[mvp] ", team("Bob").getPrefix().getString());
        assertFalse(team("Bob").isFriendlyFireAllowed());
        assertEquals("{\n  \"" + uuid("Bob") + "\": \"[mvp]\"\n}", Files.readString(CONFIG));
        assertEquals("Ann\n[mvp] Bob\n", run("list"));
        // Rows start at y 10 and step by 10, numbered in join order; a nicknamed player shows only
        // the nickname.
        assertEquals("10 10 §ePlayer#1 Ann\n10 20 §ePlayer#2 [mvp]\n", run("hud"));
    }

    @Test
    void defaultAndAlldefaultResetNicknamesButKeepJoinOrder() throws Exception {
        run("join Ann 2", "join Bob", "/nickchange Ann a", "/nickchange Bob b", "Ann /nickmeter on");
        assertEquals("Nickname reset for: Bob\n", run("/nickchange default Bob"));
        assertEquals("[a] Ann\nBob\n", run("list"));
        assertEquals("All nicknames reset to default\n", run("/nickchange alldefault"));
        assertEquals("Ann\nBob\n", run("list"));
        assertEquals("{}", Files.readString(CONFIG));
        // After alldefault the meter draws nothing until Ann turns it on again.
        assertEquals("", run("hud"));
        run("Ann /nickmeter on");
        assertEquals("10 10 §ePlayer#1 Ann\n10 20 §ePlayer#2 Bob\n", run("hud"));
    }

    @Test
    void nickmeterOnAndOffShowsRowsInJoinOrder() {
        run("join Cy 2", "join Ann", "join Bob");
        assertEquals("Nick meter enabled\n", run("Cy /nickmeter on"));
        assertEquals("10 10 §ePlayer#1 Cy\n10 20 §ePlayer#2 Ann\n10 30 §ePlayer#3 Bob\n", run("hud"));
        assertEquals("Nick meter disabled\n", run("Cy /nickmeter off"));
        assertEquals("", run("hud"));
    }

    @Test
    void leaveAndJoinKeepOrderWithoutGapsAndTheNickTeam() {
        run("join Ann 2", "join Bob", "join Cy", "/nickchange Bob vip", "Ann /nickmeter on", "leave Bob");
        // Bob's leaving moves Cy up to row 2, leaving no gap.
        assertEquals("10 10 §ePlayer#1 Ann\n10 20 §ePlayer#2 Cy\n", run("hud"));
        // Rejoining puts Bob last and brings back his saved nickname.
        assertEquals("Ann\nCy\n[vip] Bob\n", run("join Bob", "list"));
        assertNotNull(team("Bob"));
        assertEquals("10 10 §ePlayer#1 Ann\n10 20 §ePlayer#2 Cy\n10 30 §ePlayer#3 [vip]\n", run("hud"));
    }

    @Test
    void errorsAreReportedAndChangeNothing() {
        run("join Ann");
        assertEquals("error: Player not found: Zed\nerror: Player not found: Zed\n",
                run("/nickchange Zed vip", "/nickchange default Zed"));
        // Ann joined without a level here. The command that works for her at level 2 is now
        // reported as unknown, which is what the dispatcher does when a node's requirement rejects
        // the source.
        assertEquals("error: Unknown or incomplete command\n", run("Ann /nickchange Ann vip"));
        // A console line has no player, so the meter has no one to turn on.
        assertEquals("error: Player not found\n", run("/nickmeter on"));
        assertTrue(NickPickleAkinH4.nicknames.isEmpty());
    }
}
