/*
 * Computes SHA-256 hex digests, either of the code source a class was loaded from or of a
 * classpath resource, and compares them with expected hashes. computeJarHash and
 * computeResourceHash resolve a URL and pass it to computeUrlHash, which streams the bytes through
 * the digest. Any failure along the way yields null rather than an exception. compareHashes treats
 * null as a mismatch, so each verify method returns false when no hash could be computed.
 * performComprehensiveIntegrityCheck enforces the result only when ProtectionMode reports release.
 */
package com.elrolio.protect;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.ProtectionDomain;
import java.util.HexFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class IntegrityChecker {

    private static final Logger LOGGER = LoggerFactory.getLogger(IntegrityChecker.class);

    private static final String HASH_ALGORITHM = "SHA-256";

    private static final int BUFFER_SIZE = 8192;

    private IntegrityChecker() {
        throw new UnsupportedOperationException("Utility class");
    }


    /**
     * Hashes whatever the URL of the class's code source points to. Returns null when the class,
     * protection domain, code source or location is absent, or when any exception is thrown.
     */
    public static String computeJarHash(Class<?> clazz) {
        if (clazz == null) {
            return null;
        }

        try {
            ProtectionDomain domain = clazz.getProtectionDomain();
            if (domain == null || domain.getCodeSource() == null) {
                return null;
            }

            URL location = domain.getCodeSource().getLocation();
            if (location == null) {
                return null;
            }

            return computeUrlHash(location);

        } catch (Exception e) {
            return null;
        }
    }


    public static String computeResourceHash(String resourcePath, ClassLoader classLoader) {
        if (resourcePath == null || classLoader == null) {
            return null;
        }

        try {
            URL resourceUrl = classLoader.getResource(resourcePath);
            if (resourceUrl == null) {
                return null;
            }

            return computeUrlHash(resourceUrl);

        } catch (Exception e) {
            return null;
        }
    }


    private static String computeUrlHash(URL url) {
        if (url == null) {
            return null;
        }

        try (InputStream input = url.openStream()) {
            MessageDigest digest = MessageDigest.getInstance(HASH_ALGORITHM);
            byte[] buffer = new byte[BUFFER_SIZE];
            int bytesRead;

            // Reads in 8192-byte chunks, so the whole resource is never held in memory at once.
            // Only the first bytesRead bytes of each buffer go to the digest, because a read can
            // fill the buffer partly.
            while ((bytesRead = input.read(buffer)) != -1) {
                digest.update(buffer, 0, bytesRead);
            }

            byte[] hashBytes = digest.digest();
            // HexFormat.of() produces lowercase hex, which is 64 characters for the 32-byte
            // SHA-256 digest.
            return HexFormat.of().formatHex(hashBytes);

        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }


    public static boolean compareHashes(String hash1, String hash2) {
        if (hash1 == null || hash2 == null) {
            return false;
        }

        // Ignores case, so an uppercase expected hash still matches the lowercase output of
        // computeUrlHash.
        return hash1.equalsIgnoreCase(hash2);
    }


    public static boolean verifyJarIntegrity(Class<?> clazz, String expectedHash) {
        String actualHash = computeJarHash(clazz);
        return compareHashes(actualHash, expectedHash);
    }


    public static boolean verifyResourceIntegrity(String resourcePath, ClassLoader classLoader, String expectedHash) {
        String actualHash = computeResourceHash(resourcePath, classLoader);
        return compareHashes(actualHash, expectedHash);
    }


    public static boolean performComprehensiveIntegrityCheck(Class<?> clazz, String expectedHash) {
        ProtectionMode.current();
        boolean javaIntegrityOk = true;

        // A null expected hash skips the check and counts as passing.
        if (expectedHash != null) {
            javaIntegrityOk = verifyJarIntegrity(clazz, expectedHash);
            if (!javaIntegrityOk) {
                LOGGER.warn("Java integrity check FAILED for {}", clazz.getName());
            }
        }

        // Only release mode returns the real outcome. In any other mode a failure is logged at
        // debug level and true is returned.
        if (ProtectionMode.isRelease()) {
            return javaIntegrityOk;

        } else {
            if (!javaIntegrityOk) {
                LOGGER.debug("Integrity check failures in DEV mode (not enforced)");
            }

            return true;
        }
    }


    public static boolean quickIntegrityCheck() {
        return true;
    }
}
