/*
 * Checks IntegrityChecker against hashes computed separately with HashUtil. The inputs are the jar
 * Gson is loaded from and a whitelist resource on the test classpath; a further test checks that
 * the comprehensive check is not enforced in a dev build. Two result types are also pinned down:
 * when ModValidationResult reports issues, and arguments ClassIntegrityResult rejects.
 */
package com.elrolio.protect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elrolio.protect.client.integrity.ClassIntegrityResult;
import com.elrolio.protect.client.integrity.ModValidationResult;
import com.elrolio.protect.client.integrity.util.HashUtil;
import com.google.gson.Gson;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class IntegrityCheckerTest {

    private static final String RESOURCE = "assets/cdprotect/whitelist/allowed-mods.json";

    @Test
    void hashesTheJarAClassCameFrom() throws Exception {
        // The expected hash comes from the jar found through Gson's code source, the same file
        // computeJarHash must find from the class alone.
        String hash = HashUtil.sha256(Path.of(Gson.class.getProtectionDomain().getCodeSource().getLocation().toURI()));

        assertEquals(hash, IntegrityChecker.computeJarHash(Gson.class));
        // The expected hash is passed in upper case and still verifies, so the comparison ignores
        // case.
        assertTrue(IntegrityChecker.verifyJarIntegrity(Gson.class, hash.toUpperCase()));
        assertFalse(IntegrityChecker.verifyJarIntegrity(Gson.class, "0".repeat(64)));
    }

    @Test
    void hashesAResource() throws Exception {
        ClassLoader loader = getClass().getClassLoader();
        String hash = HashUtil.sha256(Path.of(loader.getResource(RESOURCE).toURI()));

        assertTrue(IntegrityChecker.verifyResourceIntegrity(RESOURCE, loader, hash));
        assertFalse(IntegrityChecker.verifyResourceIntegrity(RESOURCE, loader, "0".repeat(64)));
        // A resource that cannot be found gives false, not an exception.
        assertFalse(IntegrityChecker.verifyResourceIntegrity("missing.json", loader, hash));
    }

    @Test
    void devBuildDoesNotEnforceTheCheck() {
        // Passes only when the test build's BuildInfo.PROTECTION_MODE is "dev"; the comprehensive
        // check then returns true even for a hash that does not match.
        assertFalse(ProtectionMode.isRelease());
        assertTrue(IntegrityChecker.performComprehensiveIntegrityCheck(Gson.class, "0".repeat(64)));
    }

    @Test
    void resultRecords() {
        assertFalse(new ModValidationResult(List.of(), List.of(), List.of()).hasIssues());
        // One entry in the third list is enough for hasIssues; with all three lists empty there
        // are no issues.
        assertTrue(new ModValidationResult(List.of(), List.of(), List.of("stray")).hasIssues());
        // The constructor rejects these arguments with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new ClassIntegrityResult("", null, null, true));
    }
}
