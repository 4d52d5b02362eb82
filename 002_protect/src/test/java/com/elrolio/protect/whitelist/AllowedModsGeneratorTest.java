/*
 * Builds a mods folder of small jars, each of which names its version in a different way, plus
 * files that are not valid jars. The test then runs the generator, writes the result, and reads
 * the whitelist back through AllowedMods. The checks cover where each mod id and version come
 * from, and that isModAllowed needs id, version and hash to agree.
 */
package com.elrolio.protect.whitelist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elrolio.protect.client.integrity.util.HashUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AllowedModsGeneratorTest {

    @TempDir
    Path temp;

    @Test
    void generatedWhitelistIsReadBackAndChecksJars() throws IOException {
        Path mods = Files.createDirectories(temp.resolve("mods"));
        // The mods.toml version is the placeholder ${file.jarVersion}, so the expected 1.4.2 must
        // come from the file name coolmod-1.4.2.jar.
        Path tomlJar = jar(mods.resolve("coolmod-1.4.2.jar"), null,
                "modLoader=\"javafml\"\n[[mods]]\nmodId=\"coolmod\"\nversion=\"${file.jarVersion}\"\n");
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().put(Attributes.Name.IMPLEMENTATION_TITLE, "manifestmod");
        manifest.getMainAttributes().put(Attributes.Name.IMPLEMENTATION_VERSION, "2.0");
        // With no mods.toml, the manifest's Implementation-Title and Implementation-Version give
        // manifestmod 2.0, even though the file is named whatever.jar.
        jar(mods.resolve("whatever.jar"), manifest, null);
        // This jar has neither a toml nor a manifest. The expected somemod 3.1 means the name is
        // lowercased, its hyphens dropped and the trailing version split off.
        jar(mods.resolve("Some-Mod-3.1.jar"), null, null);
        // A file name with no version part is expected as plainmod, with version "unknown".
        Path plainJar = jar(mods.resolve("plainmod.jar"), null, null);
        // The text file and the non-zip broken.jar must be skipped, since the expected map below
        // holds exactly four entries.
        Files.writeString(mods.resolve("readme.txt"), "not a mod");
        Files.writeString(mods.resolve("broken.jar"), "not a zip");

        AllowedModsData data = AllowedModsGenerator.generateWhitelist(mods);
        // toMap throws on a duplicate key, so this step also requires each mod id to appear once.
        Map<String, String> versions = data.getMods().stream()
                .collect(Collectors.toMap(AllowedModEntry::getModId, AllowedModEntry::getVersion));
        assertEquals(Map.of("coolmod", "1.4.2", "manifestmod", "2.0", "somemod", "3.1", "plainmod", "unknown"), versions);

        Path config = temp.resolve("config");
        AllowedModsGenerator.writeWhitelist(data, config.resolve("cdprotect").resolve("allowed-mods.json"));
        AllowedMods allowed = AllowedMods.getInstance(config);

        String hash = HashUtil.sha256(tomlJar);
        assertTrue(allowed.isLoaded());
        // Hash case is ignored. The right id and version with another jar's hash fails, and so
        // does a version other than the recorded one.
        assertTrue(allowed.isModAllowed("coolmod", "1.4.2", hash.toUpperCase()));
        assertFalse(allowed.isModAllowed("coolmod", "1.4.2", HashUtil.sha256(plainJar)));
        assertFalse(allowed.isModAllowed("coolmod", "1.5.0", hash));
        // The entry recorded with version "unknown" is accepted at any version, here 9.9, as long
        // as the hash matches.
        assertTrue(allowed.isModAllowed("plainmod", "9.9", HashUtil.sha256(plainJar)));
        assertFalse(allowed.isModAllowed("unlisted", "1.0", hash));
    }

    /**
     * Every jar gets pack/Marker.txt holding its own file name, so no two jars have the same hash;
     * mods.toml is added only when one is given.
     */
    private static Path jar(Path path, Manifest manifest, String modsToml) throws IOException {
        try (OutputStream out = Files.newOutputStream(path);
             JarOutputStream jar = manifest != null ? new JarOutputStream(out, manifest) : new JarOutputStream(out)) {
            jar.putNextEntry(new ZipEntry("pack/Marker.txt"));
            jar.write(path.getFileName().toString().getBytes(StandardCharsets.UTF_8));
            if (modsToml != null) {
                jar.putNextEntry(new ZipEntry("META-INF/mods.toml"));
                jar.write(modsToml.getBytes(StandardCharsets.UTF_8));
            }
        }
        return path;
    }
}
