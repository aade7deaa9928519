/*
 * Helpers that pick the larger of two box versions and format a version for display.
 */
package app.boxutil

import de.zalriza.efa.api.models.boxconfig.BoxVersion

/**
 * On a tie, version2 is returned.
 */
fun maxVersion(version1: BoxVersion, version2: BoxVersion): BoxVersion {
    return version1.takeIf { it > version2 } ?: version2
}

/**
 * Release versions get an "R" prefix.
 */
fun BoxVersion.toDisplayString(): String {
    return if (this.isRelease) {
        "R$this"
    } else {
        this.toString()
    }
}
