package de.zalriza.android.core.boxconnection.state

import app.client.EfaClient
import de.zalriza.android.core.boxconnection.TrustedFingerprintStore
import de.zalriza.efa.api.models.appregistration.Permission
import de.zalriza.efa.api.models.boxconfig.JasonBoxInfo

/**
 * The Box is available and the app is ready.
 */
data class BoxTelephony(
    override val boxId: String,
    override val pinningStore: TrustedFingerprintStore,
    override val efaClient: EfaClient,
    override val phonePermission: Permission,
    override val appConfigurationPermission: Permission,
    override val hasOutgoingNumbers: Boolean,
    override val boxInfo: JasonBoxInfo,
) : IBoxConnectionStateConnected {

    /**
     * Creates a copy of the given connected state.
     */
    constructor(
        state: IBoxConnectionStateConnected
    ) : this(
        state.boxId,
        state.pinningStore,
        state.efaClient,
        state.phonePermission,
        state.appConfigurationPermission,
        state.hasOutgoingNumbers,
        state.boxInfo
    )

    /**
     * Upgrades a [BoxAvailable] with the given service information.
     */
    constructor(
        state: BoxAvailable,
        appClient: EfaClient,
        phonePermission: Permission,
        appConfigurationPermission: Permission,
        hasOutgoingNumbers: Boolean,
        jasonBoxInfo: JasonBoxInfo
    ) : this(
        state.boxId,
        state.pinningStore,
        appClient,
        phonePermission,
        appConfigurationPermission,
        hasOutgoingNumbers,
        jasonBoxInfo
    )
}
