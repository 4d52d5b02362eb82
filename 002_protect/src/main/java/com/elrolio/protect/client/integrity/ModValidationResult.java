/*
 * Immutable summary of mod validation that groups mod identifiers into missing-required,
 * blacklisted and unknown lists. hasIssues is true when any list is non-empty.
 */
package com.elrolio.protect.client.integrity;

import java.util.List;

public record ModValidationResult(
        List<String> missingRequiredMods,
        List<String> blacklistedModsDetected,
        List<String> unknownMods) {

    public ModValidationResult {
        // List.copyOf makes unmodifiable copies and throws NullPointerException for a null list or
        // a null element.
        missingRequiredMods = List.copyOf(missingRequiredMods);
        blacklistedModsDetected = List.copyOf(blacklistedModsDetected);
        unknownMods = List.copyOf(unknownMods);
    }

    public boolean hasIssues() {
        return !missingRequiredMods.isEmpty() ||
                !blacklistedModsDetected.isEmpty() ||
                !unknownMods.isEmpty();
    }
}
