package de.zalriza.android.core.boxconnection.state

import app.boxutil.hasReadAccess
import app.boxutil.isReadWrite
import app.client.EfaClient
import de.zalriza.efa.api.models.appregistration.Permission
import de.zalriza.efa.api.models.boxconfig.JasonBoxInfo

/**
 * The Box is connected with the app but has not necessarily the call access enabled.
 */
interface IBoxConnectionStateConnected : BoxConnectionState2 {

    val boxInfo: JasonBoxInfo

    /**
     * The EfaClient for the [boxId].
     */
    val efaClient: EfaClient

    /**
     * The configuration permission of the app.
     */
    val appConfigurationPermission: Permission

    /**
     * Return the phone permission.
     */
    val phonePermission: Permission

    /**
     * Returns if outgoing numbers are available.
     */
    val hasOutgoingNumbers: Boolean

    /**
     * Returns if CallAccess is enabled.
     * Important, check if it also not deactivated.
     */
    fun hasCallAccess(): Boolean = phonePermission.isReadWrite()

    /**
     * Returns if DialAccess is enabled.
     * Important, check if it also not deactivated.
     */
    fun hasDialAccess(): Boolean = phonePermission.hasReadAccess()

    /**
     * The app may use the telephony of the box.
     */
    val isAuthorized: Boolean
        get() = hasCallAccess()

    /**
     * The app may read the box's phone data.
     */
    val hasBoxAccess: Boolean
        get() = hasDialAccess()

    /**
     * The app is registered with the box, as every connected state is.
     */
    val isRegistered: Boolean
        get() = isConnected

    /**
     * Defaults to false for every connected state; an implementation has to override it to report
     * local-only access.
     */
    fun isLocalOnly(): Boolean = false

    /**
     * Any state implementing this interface counts as connected, overriding the false default of
     * BoxConnectionState2.
     */
    override val isConnected: Boolean
        get() = true
}
