package com.elrolio.protect.whitelist;

/**
 * One whitelisted mod jar, as written by the generator and read by AllowedMods through Gson.
 */
public final class AllowedModEntry {

    private final String modId;
    private final String version;
    private final String filename;
    private final String sha256;

    /**
     * The fields are final; Gson fills them directly when reading, not through this constructor.
     */
    public AllowedModEntry(String modId, String version, String filename, String sha256) {
        this.modId = modId;
        this.version = version;
        this.filename = filename;
        this.sha256 = sha256;
    }


    public String getModId() {
        return modId;
    }


    public String getVersion() {
        return version;
    }


    public String getSha256() {
        return sha256;
    }
}
