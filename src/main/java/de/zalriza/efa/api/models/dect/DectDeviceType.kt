/*
 * Enumerates three DECT device kinds, UNKNOWN, HANDSET and DECT_ULE, with an empty companion
 * object.
 */
package de.zalriza.efa.api.models.dect

enum class DectDeviceType {
    UNKNOWN,
    HANDSET,
    DECT_ULE,
    ;

    companion object
}
