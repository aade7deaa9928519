package de.zalriza.android.fritzapp.boxsearch

import de.zalriza.android.core.boxconnection.BoxConnectionManager

/**
 * Aborts the setup of the box with the given id.
 */
internal class LogoutBoxCoroutine(private val boxId: String) {
    /**
     * Use this to undo prepareBoxSetup and startSetup when the setup is not finished.
     */
    suspend operator fun invoke() {
        BoxConnectionManager.abortSetup(boxId)
    }
}
