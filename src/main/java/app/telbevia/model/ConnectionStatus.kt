/*
 * Models a box's connection state for the settings screen and maps each ConnectionStatus to what
 * Compose shows for it: a status text, a text colour, a faint background tint and a warning sign.
 * The mapping functions read theme colours and resources, so they must run inside composition. The
 * background tint is derived from connectionStatusColor, so changing a status colour also changes
 * its tint. The statuses that get a tint are exactly the ones that get the warning sign.
 */
package app.telbevia.model

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.res.stringResource
import app.theme2.S4AvmTheme
import de.zalriza.android.fritzapp.R

/** The state of a box as the settings screen shows it. */
enum class ConnectionStatus {
    UNKNOWN,
    CONNECTED,
    NOT_REACHABLE,
    CONNECTION_ERROR,
    TELEPHONY_ACTIVE,
    TELEPHONY_LIMITED,
    TELEPHONY_NOT_ACTIVE,
}

/** A box entry of the settings screen; the address is empty while the box is not connected. */
data class TelbeViaInfo(
    val telbeViaModel: String,
    val telbeViaIp: String,
    val telbeViaConnectionStatus: ConnectionStatus,
    val isSelectedDefaultBox: Boolean,
    val displayName: String,
    val isMeshSetProduct: Boolean,
) {
    /**
     * Derived from the address alone: an empty telbeViaIp means not connected, whatever
     * telbeViaConnectionStatus says.
     */
    val isConnected: Boolean get() = telbeViaIp.isNotEmpty()
}

/** The status line of a box entry; empty for a status that needs no line. */
@Composable
fun getConnectionStatusText(status: ConnectionStatus, model: String, isSelectedDefaultBox: Boolean): String =
    when (status) {
        // UNKNOWN gets no status line, so callers receive an empty string.
        ConnectionStatus.UNKNOWN -> ""
        ConnectionStatus.CONNECTED -> stringResource(R.string.connection_status_connected)
        ConnectionStatus.NOT_REACHABLE -> stringResource(R.string.connection_status_not_reachable)
        ConnectionStatus.CONNECTION_ERROR -> stringResource(R.string.connection_status_error)
        ConnectionStatus.TELEPHONY_ACTIVE -> stringResource(R.string.connection_status_telephony_active)
        ConnectionStatus.TELEPHONY_LIMITED -> stringResource(R.string.connection_status_telephony_limited)
        ConnectionStatus.TELEPHONY_NOT_ACTIVE -> stringResource(R.string.connection_status_telephony_not_active)
    }

/**
 * Gives the same text getConnectionStatusText gives for the same status.
 */
@Composable
fun connectionStatusText(status: ConnectionStatus, displayName: String, isConnected: Boolean): String =
    getConnectionStatusText(status, displayName, isConnected)

/** Errors are red, limits orange, an active telephony green; the rest keeps the text colour. */
@Composable
fun connectionStatusColor(status: ConnectionStatus): Color = when (status) {
    ConnectionStatus.NOT_REACHABLE, ConnectionStatus.CONNECTION_ERROR -> S4AvmTheme.colors.error
    ConnectionStatus.TELEPHONY_LIMITED, ConnectionStatus.TELEPHONY_NOT_ACTIVE -> S4AvmTheme.colors.warningColor
    ConnectionStatus.TELEPHONY_ACTIVE -> S4AvmTheme.colors.colorSuccess
    else -> S4AvmTheme.colors.textColorSecondary
}

/** A faint tint of the status colour behind an entry that needs attention. */
@Composable
fun getConnectionStatusBackgroundColor(connectionStatus: ConnectionStatus): Color = when (connectionStatus) {
    // Copies the status colour at alpha 0.08. For example, NOT_REACHABLE gives the theme's error
    // colour at 8 % opacity. UNKNOWN, CONNECTED and TELEPHONY_ACTIVE stay transparent.
    ConnectionStatus.NOT_REACHABLE, ConnectionStatus.CONNECTION_ERROR,
    ConnectionStatus.TELEPHONY_LIMITED, ConnectionStatus.TELEPHONY_NOT_ACTIVE ->
        connectionStatusColor(connectionStatus).copy(alpha = 0.08f)
    else -> Color.Transparent
}

/** The sign beside a status that needs attention (box details header); none for the others. */
@Composable
fun getConnectionStatusImageVector(status: ConnectionStatus): ImageVector? = when (status) {
    // Only these three get no sign; every status not listed here shows the warning drawable.
    ConnectionStatus.UNKNOWN, ConnectionStatus.CONNECTED, ConnectionStatus.TELEPHONY_ACTIVE -> null
    else -> ImageVector.vectorResource(R.drawable.ic_connection_status_warning)
}
