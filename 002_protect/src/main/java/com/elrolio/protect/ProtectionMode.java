package com.elrolio.protect;

/**
 * Whether this is a development or a release build; taken once from BuildInfo.PROTECTION_MODE,
 * where "dev" marks a development build and anything else a release build.
 */
public enum ProtectionMode {

    DEV,

    RELEASE;

    /**
     * Read once when the class loads; any value other than exactly "dev", null included, gives
     * RELEASE.
     */
    private static final ProtectionMode CURRENT = "dev".equals(BuildInfo.PROTECTION_MODE) ? DEV : RELEASE;

    public static ProtectionMode current() {
        return CURRENT;
    }


    public static boolean isRelease() {
        return CURRENT == RELEASE;
    }
}
