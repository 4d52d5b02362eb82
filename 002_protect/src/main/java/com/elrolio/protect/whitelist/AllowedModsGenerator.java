/*
 * Command-line tool that builds the whitelist JSON that AllowedMods reads. It scans the top level
 * of a mods directory for .jar files, hashes each one, and derives a mod ID and version for each.
 * Metadata is tried in order: first META-INF/mods.toml, then the manifest's Implementation-Title
 * and Implementation-Version, then patterns in the file name. The entries are collected with a
 * generation timestamp into AllowedModsData and written as pretty-printed JSON, and parent
 * directories are created as needed.
 */
package com.elrolio.protect.whitelist;

import com.elrolio.protect.client.integrity.util.HashUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;

public final class AllowedModsGenerator {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private AllowedModsGenerator() {
    }


    public static void main(String[] args) {
        // Exits with status 1 when either argument is missing. Extra arguments are ignored.
        if (args.length < 2) {
            System.err.println("Usage: AllowedModsGenerator <modsDir> <outputJsonPath>");
            System.exit(1);
        }

        Path modsDir = Paths.get(args[0]);
        Path outputPath = Paths.get(args[1]);

        try {
            System.out.println("Generating allowed-mods whitelist...");
            System.out.println("Scanning directory: " + modsDir.toAbsolutePath());

            AllowedModsData data = generateWhitelist(modsDir);

            System.out.println("Found " + data.getMods().size() + " mods");

            writeWhitelist(data, outputPath);

            System.out.println("Whitelist written to: " + outputPath.toAbsolutePath());
            System.out.println("Generation complete!");

        } catch (Exception e) {
            // Any failure, including a missing mods directory, prints the stack trace and exits
            // with status 1.
            System.err.println("Failed to generate whitelist: " + e.getMessage());
            e.printStackTrace();
            System.exit(1);
        }
    }


    public static AllowedModsData generateWhitelist(Path modsDir) throws IOException {
        if (!Files.exists(modsDir) || !Files.isDirectory(modsDir)) {
            throw new IOException("Mods directory does not exist: " + modsDir);
        }

        AllowedModsData data = new AllowedModsData();
        data.setGeneratedAt(Instant.now().toString());
        List<AllowedModEntry> mods = new ArrayList<>();

        // Files.list does not recurse, so jars in subdirectories are skipped. The extension check
        // lowercases the path first, so .JAR files are included.
        try (Stream<Path> files = Files.list(modsDir)) {
            files
                    .filter(Files::isRegularFile)
                    .filter(path -> path.toString().toLowerCase().endsWith(".jar"))
                    .forEach(jarPath -> {
                        try {
                            AllowedModEntry entry = scanModJar(jarPath);
                            if (entry != null) {
                                mods.add(entry);
                                System.out.println("  ✓ " + entry.getModId() + " " + entry.getVersion());
                            }
                        } catch (Exception e) {
                            // A jar that cannot be hashed or opened is reported and skipped, so
                            // one bad file does not abort the scan.
                            System.err.println("  ✗ Failed to scan: " + jarPath.getFileName() + " - " + e.getMessage());
                        }
                    });
        }

        data.setMods(mods);
        return data;
    }


    private static AllowedModEntry scanModJar(Path jarPath) throws IOException {
        String filename = jarPath.getFileName().toString();
        String sha256 = HashUtil.sha256(jarPath);

        String modId = null;
        String version = null;

        try (JarFile jarFile = new JarFile(jarPath.toFile())) {
            ZipEntry modsToml = jarFile.getEntry("META-INF/mods.toml");

            if (modsToml != null) {
                try (InputStream is = jarFile.getInputStream(modsToml)) {
                    // Decoded with the platform default charset.
                    String content = new String(is.readAllBytes());

                    modId = extractModIdFromToml(content);
                    version = extractVersionFromToml(content);
                }
            }


            // The manifest is consulted only when mods.toml gave no modId. In that case its
            // version replaces any version already taken from the toml, even with null.
            if (modId == null) {
                Manifest manifest = jarFile.getManifest();
                if (manifest != null) {
                    Attributes attrs = manifest.getMainAttributes();
                    modId = attrs.getValue("Implementation-Title");
                    version = attrs.getValue("Implementation-Version");
                }
            }


            if (modId == null) {
                // For foo-bar-1.2.3.jar with no usable metadata, this yields foobar, and the
                // version step below yields 1.2.3.
                modId = extractModIdFromFilename(filename);
            }

            if (version == null || version.isEmpty()) {
                version = extractVersionFromFilename(filename);
            }
        }


        if (modId == null) {
            return null;
        }

        return new AllowedModEntry(
                modId,
                version != null ? version : "unknown",
                filename,
                sha256
        );
    }


    private static String extractModIdFromToml(String content) {
        String[] lines = content.split("\n");
        for (String line : lines) {
            line = line.trim();
            // Returns on the first line that starts with modId, so a toml declaring several mods
            // records only the first.
            if (line.startsWith("modId") || line.startsWith("modId=")) {
                int equalsIdx = line.indexOf('=');
                if (equalsIdx != -1) {
                    // Everything after the first '=' is the value, so modId = "foobar" yields
                    // foobar.
                    String value = line.substring(equalsIdx + 1).trim();
                    // Remove quotes
                    return value.replace("\"", "").replace("'", "");
                }
            }
        }
        return null;
    }


    private static String extractVersionFromToml(String content) {
        String[] lines = content.split("\n");
        for (String line : lines) {
            line = line.trim();
            // Skips versionRange so dependency ranges are not read as the mod version;
            // ${file.jarVersion} becomes empty, which scanModJar treats as missing.
            if (line.startsWith("version") && !line.startsWith("versionRange")) {
                int equalsIdx = line.indexOf('=');
                if (equalsIdx != -1) {
                    String value = line.substring(equalsIdx + 1).trim();
                    // For version = "1.0" this returns 1.0.
                    return value.replace("\"", "").replace("'", "")
                            .replace("${file.jarVersion}", "");
                }
            }
        }
        return null;
    }


    private static String extractModIdFromFilename(String filename) {
        String name = filename.replace(".jar", "");
        // Strips a -digits.digits suffix and everything after it, then a trailing -all, then every
        // remaining hyphen. For example, foo-bar-1.2.3.jar becomes foobar and foo-all.jar becomes
        // foo.
        name = name.replaceAll("-\\d+\\.\\d+.*", "");
        name = name.replaceAll("-all$", "");
        name = name.replace("-", "");
        return name.toLowerCase();
    }


    private static String extractVersionFromFilename(String filename) {
        // Returns the first hyphen-separated part that starts with digits.digits, minus .jar.
        // Returns "unknown" when no part does, as for foo.jar.
        String[] parts = filename.split("-");
        for (String part : parts) {
            if (part.matches("\\d+\\.\\d+.*")) {
                return part.replace(".jar", "");
            }
        }
        return "unknown";
    }


    public static void writeWhitelist(AllowedModsData data, Path outputPath) throws IOException {
        // getParent is null for a bare file name, which is then written relative to the working
        // directory. An existing file is overwritten.
        Path parentDir = outputPath.getParent();
        if (parentDir != null) {
            Files.createDirectories(parentDir);
        }
        String json = GSON.toJson(data);
        Files.writeString(outputPath, json);
    }
}
