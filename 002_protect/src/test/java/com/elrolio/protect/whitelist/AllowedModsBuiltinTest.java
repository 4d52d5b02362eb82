/*
 * Loads AllowedMods from an empty temporary config directory with no whitelist file, and expects
 * the built-in list to count as loaded with no entries.
 */
package com.elrolio.protect.whitelist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AllowedModsBuiltinTest {

    @Test
    void withoutConfigFileTheBuiltInWhitelistLoads(@TempDir Path config) {
        AllowedMods allowed = AllowedMods.getInstance(config);

        assertTrue(allowed.isLoaded());
        assertEquals(0, allowed.getWhitelistSize());
    }
}
