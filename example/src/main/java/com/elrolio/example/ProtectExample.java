/*
 * Runs the protect library from generation through checking on a temporary mod pack. It copies the
 * jar Gson comes from into a mods folder, generates and writes the whitelist, loads it back
 * through AllowedMods and prints the outcome of each check. The whitelist is written to
 * config/cdprotect/allowed-mods.json under the directory later passed to AllowedMods.getInstance;
 * the whitelist tests use the same path.
 */
package com.elrolio.example;

import com.elrolio.protect.IntegrityChecker;
import com.elrolio.protect.ProtectionMode;
import com.elrolio.protect.client.integrity.util.HashUtil;
import com.elrolio.protect.whitelist.AllowedModEntry;
import com.elrolio.protect.whitelist.AllowedMods;
import com.elrolio.protect.whitelist.AllowedModsData;
import com.elrolio.protect.whitelist.AllowedModsGenerator;
import com.google.gson.Gson;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Uses the protect library as a mod pack would: whitelists a mods folder that holds one jar (the
 * one Gson is loaded from), loads that whitelist, and checks the jar that is running.
 */
public final class ProtectExample {

    public static void main(String[] args) throws Exception {
        Path pack = Files.createTempDirectory("modpack");
        Path modsDir = Files.createDirectories(pack.resolve("mods"));
        Path configDir = pack.resolve("config");
        Path modJar = Path.of(Gson.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        // The copy keeps the jar's bytes, so the hash recorded in the whitelist equals the hash of
        // the running jar computed below.
        Files.copy(modJar, modsDir.resolve(modJar.getFileName()));

        AllowedModsData data = AllowedModsGenerator.generateWhitelist(modsDir);
        Path whitelist = configDir.resolve("cdprotect").resolve("allowed-mods.json");
        AllowedModsGenerator.writeWhitelist(data, whitelist);
        System.out.println("Whitelist written to " + whitelist);

        AllowedMods allowed = AllowedMods.getInstance(configDir);
        System.out.println("Whitelist loaded: " + allowed.isLoaded() + ", " + allowed.getWhitelistSize() + " mod(s)");

        // The folder holds one jar, so the first entry is the one generated for it.
        AllowedModEntry entry = data.getMods().get(0);
        String runningHash = IntegrityChecker.computeJarHash(Gson.class);
        System.out.println("Running jar of " + Gson.class.getName() + ": sha256 " + runningHash);
        System.out.println("  allowed as " + entry.getModId() + " " + entry.getVersion() + ": "
                + allowed.isModAllowed(entry.getModId(), entry.getVersion(), runningHash));
        // The whitelist file's own hash differs from the jar's, so this check is expected to print
        // false.
        System.out.println("  allowed with another file's hash: "
                + allowed.isModAllowed(entry.getModId(), entry.getVersion(), HashUtil.sha256(whitelist)));
        System.out.println("  jar integrity against the whitelist: "
                + IntegrityChecker.verifyJarIntegrity(Gson.class, entry.getSha256()));
        // The wrong hash shows whether the check is enforced: in DEV mode this prints true, as the
        // dev-build test expects.
        System.out.println("  comprehensive check in " + ProtectionMode.current() + " mode with a wrong hash: "
                + IntegrityChecker.performComprehensiveIntegrityCheck(Gson.class, "0".repeat(64)));
    }
}
