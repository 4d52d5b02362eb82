/*
 * Hashes a file's contents with SHA-256 and returns the digest as hex.
 */
package com.elrolio.protect.client.integrity.util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

public final class HashUtil {

    private HashUtil() {
        // The constructor throws, so even reflective access cannot create an instance.
        throw new UnsupportedOperationException("Utility class");
    }


    /**
     * Lowercase hex SHA-256 of the whole file.
     */
    public static String sha256(Path file) throws IOException {
        try {
            // Reads the whole file into memory first, so memory use grows with file size; a
            // missing or unreadable file throws IOException to the caller. The result is always 64
            // hex characters.
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(file)));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so reaching this means a broken runtime,
            // and it is raised unchecked.
            throw new IllegalStateException("SHA-256 is not available", e);
        }
    }
}
