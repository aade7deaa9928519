/*
 * Always prepares data first, then cleans up unconfigured entries only when constructed with
 * unassigned set to true.
 */
package de.zalriza.android.core.boxconnection

internal class ConnectionFinalizer(private val unassigned: Boolean) {

    suspend fun run() {
        BoxConnectionManager.prepareData()
        if (unassigned) {
            BoxConnectionManager.cleanUpNotConfigured()
        }
    }
}
