/*
 * State for a box being set up, holding its id, fingerprint store, a configuration client and the
 * box info; connectability and checkState use the interface defaults.
 */
package de.zalriza.android.core.boxconnection.state

import app.client.EfaClient
import de.zalriza.android.core.boxconnection.TrustedFingerprintStore
import de.zalriza.efa.api.models.boxconfig.JasonBoxInfo
import app.box.model.BoxDevice

data class BoxSetup(
    override val boxId: String,
    override val pinningStore: TrustedFingerprintStore,
    val configClient: EfaClient,
    val jasonBoxInfo: JasonBoxInfo
) : BoxConnectionState2 {
    override val isConnectable
        get() = super.isConnectable

    override suspend fun checkState(): BoxDevice? {
        return super.checkState()
    }
}
