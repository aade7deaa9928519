/*
 * Connection state for a box known only by its id and fingerprint store; connectability and
 * checkState use the interface defaults.
 */
package de.zalriza.android.core.boxconnection.state

import de.zalriza.android.core.boxconnection.TrustedFingerprintStore
import app.box.model.BoxDevice

data class BoxAssigned(
    override val boxId: String,
    override val pinningStore: TrustedFingerprintStore,
    override val isInitialState: Boolean
) : BoxConnectionState2 {
    override val isConnectable
        get() = super.isConnectable

    override suspend fun checkState(): BoxDevice? {
        return super.checkState()
    }
}
