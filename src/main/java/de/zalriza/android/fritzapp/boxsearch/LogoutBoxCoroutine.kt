package de.zalriza.android.fritzapp.boxsearch

import de.zalriza.android.core.boxconnection.BoxConnectionManager

/**
 * Aborts the setup of the box with the given ip.
 */
internal class LogoutBoxCoroutine(private val ip: String) {
    /**
     * Use this to undo prepareBoxSetup and startSetup when the setup is not finished.
     */
    suspend operator fun invoke() {
        BoxConnectionManager.abortSetup(ip)
    }
}
