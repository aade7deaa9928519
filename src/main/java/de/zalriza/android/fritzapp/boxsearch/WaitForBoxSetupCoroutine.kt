package de.zalriza.android.fritzapp.boxsearch

import de.zalriza.android.core.boxconnection.BoxConnectionManager
import de.zalriza.android.core.boxconnection.state.BoxSetup
import kotlinx.coroutines.delay

/**
 * Returns from the coroutine as soon as the box is in the box setup state, checking every 100 ms.
 */
internal class WaitForBoxSetupCoroutine {
    suspend operator fun invoke() {
        // Polls without its own limit; the caller has to bound the wait or cancel it.
        while (BoxConnectionManager.boxConnectionState.value !is BoxSetup) {
            delay(100L)
        }
    }
}
