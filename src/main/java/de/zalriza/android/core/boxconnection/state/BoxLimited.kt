/*
 * Connected state for a box. It holds the client, the phone and app configuration permissions,
 * whether there are outgoing numbers, and the box info. Connectability, authorization, box access,
 * registration and checkState all use the IBoxConnectionStateConnected defaults.
 */
package de.zalriza.android.core.boxconnection.state

import app.client.EfaClient
import de.zalriza.android.core.boxconnection.TrustedFingerprintStore
import de.zalriza.efa.api.models.appregistration.Permission
import de.zalriza.efa.api.models.boxconfig.JasonBoxInfo
import app.box.model.BoxDevice

data class BoxLimited(
    override val boxId: String,
    override val pinningStore: TrustedFingerprintStore,
    override val efaClient: EfaClient,
    override val phonePermission: Permission,
    override val appConfigurationPermission: Permission,
    override val hasOutgoingNumbers: Boolean,
    override val boxInfo: JasonBoxInfo,
) : IBoxConnectionStateConnected {

    /**
     * Takes only the id and fingerprint store from the available state; the jasonBoxInfo passed in
     * is used, not the one the state held.
     */
    constructor(
        state: BoxAvailable,
        appClient: EfaClient,
        phonePermission: Permission,
        appConfigurationPermission: Permission,
        hasOutgoingNumbers: Boolean,
        jasonBoxInfo: JasonBoxInfo,
    ) : this(
        state.boxId,
        state.pinningStore,
        appClient,
        phonePermission,
        appConfigurationPermission,
        hasOutgoingNumbers,
        jasonBoxInfo)

    override val isConnectable: Boolean
        get() = super.isConnectable
    override val isAuthorized: Boolean
        get() = super.isAuthorized
    override val hasBoxAccess: Boolean
        get() = super.hasBoxAccess
    override val isRegistered: Boolean
        get() = super.isRegistered

    override suspend fun checkState(): BoxDevice? {
        return super.checkState()
    }
}
