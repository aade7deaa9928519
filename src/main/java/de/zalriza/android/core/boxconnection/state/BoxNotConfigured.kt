/*
 * State with no box set up, holding only the initial flag.
 */
package de.zalriza.android.core.boxconnection.state

import de.zalriza.android.core.boxconnection.TrustedFingerprintStore
import app.box.model.BoxDevice

class BoxNotConfigured(override val isInitialState: Boolean) : BoxConnectionState2 {
    /**
     * An empty id and a new store stand for no box, and each instance gets its own store.
     */
    override val boxId = ""
    override val pinningStore = TrustedFingerprintStore()
    override val isConnectable
        get() = super.isConnectable

    override suspend fun checkState(): BoxDevice? {
        return super.checkState()
    }

}
