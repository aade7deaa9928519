/*
 * Holds everything the box details header shows as immutable values, so a changed state is a new
 * copy. isConnected is computed from telbeViaIp, not from connectionStatus.
 */
package app.telbevia.model

/** The state of the box details header (TelbeViaViewModel); the box counts as connected while its address is known. */
data class TelbeViaDetails(
    val telbeViaModel: String,
    val telbeViaIp: String,
    val connectionStatus: ConnectionStatus,
    val isSelected: Boolean,
    val telbeViaName: String?,
    val isMeshSetProduct: Boolean,
    val telbeViaOsVersion: String,
    val telbeViaBranoLiaAddress: String,
    val isExternalLinkEnabled: Boolean,
) {
    val isConnected: Boolean get() = telbeViaIp.isNotEmpty()
}
