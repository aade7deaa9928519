package telecom

import android.net.Uri
import android.telecom.ConnectionRequest
import android.telecom.TelecomManager

/**
 * Extracts the telecom-connection-id from a ConnectionRequest's INCOMING_CALL_EXTRAS bundle.
 * Falls back to the request's own extras if the nested bundle is absent.
 */
fun ConnectionRequest?.getConnectionId(): String =
    (this?.extras?.getBundle(TelecomManager.EXTRA_INCOMING_CALL_EXTRAS) ?: this?.extras)
        ?.getString("telecom-connection-id", "") ?: ""

/**
 * Extracts the telecom-connection-name from a ConnectionRequest's INCOMING_CALL_EXTRAS bundle.
 * Falls back to the request's own extras if the nested bundle is absent.
 */
fun ConnectionRequest?.getDisplayName(): String =
    (this?.extras?.getBundle(TelecomManager.EXTRA_INCOMING_CALL_EXTRAS) ?: this?.extras)
        ?.getString("telecom-connection-name", "") ?: ""

/**
 * Extracts the telecom-remote-address from a ConnectionRequest's INCOMING_CALL_EXTRAS bundle,
 * falling back to the request's own address field.
 */
fun ConnectionRequest?.getRemoteAddress(): Uri? =
    this?.extras?.getBundle(TelecomManager.EXTRA_INCOMING_CALL_EXTRAS)
        ?.getString("telecom-remote-address")
        ?.let { Uri.parse(it) }
        ?: this?.address
