/*
 * Holds the fields read from a Wi-Fi QR code. At construction it derives whether they form a
 * joinable network and which of four categories they fit. Every derived flag is computed once,
 * from the constructor values.
 */
package de.zalriza.android.avm_qr_code_scanner

import kotlin.collections.listOf

public data class WifiQrPayload(
    public val wifiType:String? = null,
    public val wifiSsid:String? = null,
    public val wifiPassword:String? = null,
    public val telbeViaPassword:String? = null,
    public val articleNumber:String? = null,
) {
    public enum class WifiSecurityType {
        FullFeature,
        Legacy,
        NoPass,
        Other,
    }

    /**
     * A missing type counts as an open network, the same as the literal "nopass".
     */
    private val noPass:Boolean = wifiType == "nopass" || wifiType == null
    /**
     * For example, an SSID with type "WPA" and no password is invalid, while the same SSID with no
     * type at all is valid.
     */
    public val validWifi:Boolean = wifiSsid != null && (noPass || wifiType != null && wifiPassword != null)
    private val fullFeature:Boolean = !noPass && listOf(wifiSsid, wifiPassword, telbeViaPassword, articleNumber).all { it != null }
    private val legacy:Boolean = !noPass && wifiSsid != null && wifiPassword != null && telbeViaPassword == null && articleNumber == null
    /**
     * NoPass is checked first. So a payload with a null type and all four other fields set is
     * NoPass, not FullFeature. A password plus an article number without telbeViaPassword matches
     * neither set, and falls to Other.
     */
    public val type: WifiSecurityType = run {
        return@run if (noPass) {
            WifiSecurityType.NoPass
        } else if (fullFeature) {
            WifiSecurityType.FullFeature
        } else if (legacy) {
            WifiSecurityType.Legacy
        } else {
            WifiSecurityType.Other
        }
    }

    // Only the length and hash of the SSID and passwords are shown.
    override fun toString(): String {
        return "wifiType: " + wifiType +
            " wifiSsid: " + wifiSsid?.let { "length: " + it.length + " hash: " + it.hashCode() } +
            " wifiPassword: " + wifiPassword?.let { "length: " + it.length + " hash: " + it.hashCode() } +
            " telbeViaPassword: " + telbeViaPassword?.let { "length: " + it.length + " hash: " + it.hashCode() } +
            " articleNumber: " + articleNumber
    }

}
