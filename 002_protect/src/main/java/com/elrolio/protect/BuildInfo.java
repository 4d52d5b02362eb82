/*
 * Holds fixed constants that describe the build: an identifier, a version string, a timestamp and
 * a protection mode. The class cannot be instantiated.
 */
package com.elrolio.protect;

public final class BuildInfo {

    public static final String BUILD_ID = "cfe8ef96-1085-4143-a669-deec6923379c";

    public static final String VERSION = "1.0.0";

    public static final long BUILD_TIMESTAMP = 1764398546173L;

    public static final String PROTECTION_MODE = "dev";

    private BuildInfo() {
        throw new UnsupportedOperationException("Utility class");
    }
}
