/*
 * Connection state for a reachable box, which may carry the last login failure and the box info.
 */
package de.zalriza.android.core.boxconnection.state

import de.zalriza.android.core.boxconnection.TrustedFingerprintStore
import de.zalriza.efa.api.models.boxconfig.JasonBoxInfo
import app.box.model.BoxDevice

data class BoxAvailable(
    override val boxId: String,
    override val pinningStore: TrustedFingerprintStore,
    override val isInitialState: Boolean,
    val loginFailure: Exception?,
    val jasonBoxInfo: JasonBoxInfo?
) : BoxConnectionState2 {

    /**
     * Moves an assigned box to available, with no login failure and no box info yet.
     */
    constructor(stateAssigned: BoxAssigned, isInitialState: Boolean) : this(
        stateAssigned.boxId,
        stateAssigned.pinningStore,
        isInitialState,
        null,
        null)

    /**
     * Copies a state and keeps its box info while replacing the initial flag and the login
     * failure; a null failure clears any earlier one.
     */
    constructor(state: BoxAvailable, isInitialState: Boolean, loginFailure: Exception?) : this(
        state.boxId,
        state.pinningStore,
        isInitialState,
        loginFailure,
        state.jasonBoxInfo)

    override val isConnectable: Boolean
        get() = super.isConnectable

    override suspend fun checkState(): BoxDevice? {
        return super.checkState()
    }
}
