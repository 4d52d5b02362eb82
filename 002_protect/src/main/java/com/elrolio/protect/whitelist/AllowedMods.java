/*
 * Loads a mod whitelist, keyed by mod ID, from JSON and answers whether a given mod ID, version
 * and SHA-256 hash are allowed. It prefers cdprotect/allowed-mods.json under a config directory
 * and falls back to a bundled classpath resource. A single shared instance is built lazily by the
 * synchronized getInstance methods. Whichever of them is called first fixes the config directory,
 * and later arguments are ignored. The map is filled during construction and only read afterwards.
 */
package com.elrolio.protect.whitelist;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AllowedMods {

    private static final Logger logger = LoggerFactory.getLogger(AllowedMods.class);

    private static final Gson GSON = new Gson();

    private static final String BUILTIN_WHITELIST_PATH = "/assets/cdprotect/whitelist/allowed-mods.json";

    private static AllowedMods instance;
    /**
     * Static, and set as a side effect of construction. It holds the resolved path even when no
     * file exists there.
     */
    private static Path configWhitelistPath;
    private final Map<String, AllowedModEntry> whitelist = new HashMap<>();
    /**
     * True when either source was read without error. A JSON document with no mods list still
     * counts as loaded, with zero entries.
     */
    private final boolean loaded;

    private AllowedMods(Path configDir) {
        boolean success = false;

        if (configDir != null) {
            configWhitelistPath = configDir.resolve("cdprotect").resolve("allowed-mods.json");
            if (Files.exists(configWhitelistPath)) {
                logger.info("Loading allowed mods whitelist from config: {}", configWhitelistPath);
                success = loadFromFile(configWhitelistPath);
            }
        }

        // Also reached when the config file exists but could not be read or parsed.
        if (!success) {
            logger.info("Loading allowed mods whitelist from built-in resource");
            success = loadFromResource();
        }

        this.loaded = success;

        if (success) {
            logger.info("Allowed mods whitelist loaded: {} entries", whitelist.size());
        } else {
            logger.warn("Failed to load allowed mods whitelist - validation will be limited");
        }
    }


    public static synchronized AllowedMods getInstance(Path configDir) {
        if (instance == null) {
            instance = new AllowedMods(configDir);
        }
        return instance;
    }


    public static synchronized AllowedMods getInstance() {
        if (instance == null) {
            instance = new AllowedMods(null);
        }
        return instance;
    }


    private boolean loadFromFile(Path path) {
        try {
            // Malformed JSON fails the load like a read error, so the built-in resource is used.
            String json = Files.readString(path);
            AllowedModsData data = GSON.fromJson(json, AllowedModsData.class);
            populateWhitelist(data);
            return true;
        } catch (IOException | JsonParseException e) {
            logger.error("Failed to load whitelist from file: {}", path, e);
            return false;
        }
    }


    private boolean loadFromResource() {
        try (InputStream is = getClass().getResourceAsStream(BUILTIN_WHITELIST_PATH)) {
            if (is == null) {
                logger.warn("Built-in whitelist resource not found: {}", BUILTIN_WHITELIST_PATH);
                return false;
            }

            try (InputStreamReader reader = new InputStreamReader(is)) {
                AllowedModsData data = GSON.fromJson(reader, AllowedModsData.class);
                populateWhitelist(data);
                return true;
            }
        } catch (IOException e) {
            logger.error("Failed to load whitelist from resource", e);
            return false;
        }
    }


    private void populateWhitelist(AllowedModsData data) {
        // Cleared first, so each load replaces earlier entries rather than adding to them.
        whitelist.clear();

        if (data == null || data.getMods() == null) {
            return;
        }

        for (AllowedModEntry entry : data.getMods()) {
            // When a mod ID appears more than once, the last entry in the list wins.
            whitelist.put(entry.getModId(), entry);
        }
    }


    public Optional<AllowedModEntry> getWhitelistedInfo(String modId) {
        return Optional.ofNullable(whitelist.get(modId));
    }


    public boolean isModAllowed(String modId, String version, String hash) {
        AllowedModEntry entry = whitelist.get(modId);

        if (entry == null) {
            return false;
        }

        // An entry version of "unknown" matches any requested version. Otherwise the strings must
        // be equal, so entry 1.2 with requested 1.2.0 fails.
        boolean versionMatch = entry.getVersion().equals("unknown") ||
                entry.getVersion().equals(version);
        // Ignores case. A null hash never matches, because equalsIgnoreCase(null) is false.
        boolean hashMatch = entry.getSha256().equalsIgnoreCase(hash);

        return versionMatch && hashMatch;
    }


    public boolean isLoaded() {
        return loaded;
    }


    public int getWhitelistSize() {
        return whitelist.size();
    }


    public boolean isModIdWhitelisted(String modId) {
        return whitelist.containsKey(modId);
    }
}
