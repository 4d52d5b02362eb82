/*
 * Writes a truncated JSON whitelist where AllowedMods looks for its file,
 * config/cdprotect/allowed-mods.json. AllowedMods must not fail on it: it has to report loaded,
 * with the built-in list's zero entries in place of the file's contents.
 */
package com.elrolio.protect.whitelist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AllowedModsMalformedConfigTest {

    @Test
    void aMalformedConfigFileFallsBackToTheBuiltInWhitelist(@TempDir Path config) throws IOException {
        Files.writeString(Files.createDirectories(config.resolve("cdprotect")).resolve("allowed-mods.json"),
                "{\"mods\": [ {\"modId\": \"coolmod\"");
        AllowedMods allowed = AllowedMods.getInstance(config);

        assertTrue(allowed.isLoaded());
        assertEquals(0, allowed.getWhitelistSize());
    }
}
