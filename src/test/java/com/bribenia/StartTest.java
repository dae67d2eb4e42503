package com.bribenia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;

import net.minecraft.server.Main;

import org.junit.jupiter.api.Test;

// Runs in a JVM of its own, so the mod starts here with no config/nicks.json
class StartTest {
    @Test
    void missingConfigIsCreatedEmpty() throws Exception {
        // Deleting first makes startup take the path that writes a new empty file.
        Files.deleteIfExists(CommandsTest.CONFIG);
        new Main(System.out);
        assertEquals("{}", Files.readString(CommandsTest.CONFIG));
    }
}
