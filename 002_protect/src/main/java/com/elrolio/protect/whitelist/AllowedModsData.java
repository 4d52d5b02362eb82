package com.elrolio.protect.whitelist;

import java.util.List;

/**
 * The whitelist file's JSON shape: when it was generated and the allowed mods.
 */
public final class AllowedModsData {

    private String generatedAt;
    private List<AllowedModEntry> mods;

    public void setGeneratedAt(String generatedAt) {
        this.generatedAt = generatedAt;
    }


    /**
     * Null when the JSON has no "mods" field.
     */
    public List<AllowedModEntry> getMods() {
        return mods;
    }


    public void setMods(List<AllowedModEntry> mods) {
        this.mods = mods;
    }
}
