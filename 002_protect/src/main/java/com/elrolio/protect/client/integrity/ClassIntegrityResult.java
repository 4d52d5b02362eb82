/*
 * Immutable record of one class's integrity check, pairing its expected and actual source with a
 * validity flag. Construction rejects a null or empty class name with IllegalArgumentException.
 */
package com.elrolio.protect.client.integrity;

public record ClassIntegrityResult(String className, String expectedSource, String actualSource, boolean valid) {

    public ClassIntegrityResult(String className, String expectedSource, String actualSource, boolean valid) {
        if (className == null || className.isEmpty()) {
            throw new IllegalArgumentException("className cannot be null or empty");
        }

        this.className = className;
        this.expectedSource = expectedSource;
        this.actualSource = actualSource;
        this.valid = valid;
    }
}
