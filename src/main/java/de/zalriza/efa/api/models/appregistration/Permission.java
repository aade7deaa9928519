/*
 * Turns a text access level into one of three constants, with NO for null or unrecognised text.
 */
package de.zalriza.efa.api.models.appregistration;

/**
 * An access level of a registered app: none, read only or read and write.
 */
public enum Permission {
    NO,
    RO,
    RW;

    /**
     * Unknown or missing values count as no access.
     */
    public static Permission parse(String value) {
        if (value != null) {
            for (Permission permission : values()) {
                // Trims and ignores case, so " rw " and "Rw" both give RW.
                if (permission.name().equalsIgnoreCase(value.trim())) {
                    return permission;
                }
            }
        }
        return NO;
    }
}
