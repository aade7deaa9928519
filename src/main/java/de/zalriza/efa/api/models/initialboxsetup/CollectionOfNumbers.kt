/*
 * Gson model of one collection of phone numbers with its connection type, provider,
 * authentication, number list and display settings, with the nested types holding the details.
 * Every property is nullable and defaults to null, so Kotlin also generates a no-argument
 * constructor and any key missing from the JSON stays null.
 */
package de.zalriza.efa.api.models.initialboxsetup

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

data class CollectionOfNumbers(
    @ConfigKey("UID")
    val UID: String? = null,
    @ConfigKey("connectionType")
    val connectionType: ConnectionType? = null,
    @ConfigKey("isSingleNumber")
    val isSingleNumber: Boolean? = null,
    @ConfigKey("providerId")
    val providerId: String? = null,
    @ConfigKey("name")
    val name: String? = null,
    @ConfigKey("startRegistration")
    val startRegistration: Boolean? = null,
    @ConfigKey("readOnly")
    val readOnly: Boolean? = null,
    @ConfigKey("authentication")
    val authentication: SipAuthentication? = null,
    @ConfigKey("numbers")
    val numbers: List<NumberItem>? = null,
    @ConfigKey("ddi")
    val ddi: CollectionOfNumbersDdi? = null,
    @ConfigKey("options")
    val options: SipOptions? = null,
    @ConfigKey("numberFormat")
    val numberFormat: SipNumberFormat? = null,
    @ConfigKey("view")
    val view: SipView? = null,
    @ConfigKey("isProviderUsedForInternetAccess")
    val isProviderUsedForInternetAccess: Boolean? = null,
) : Serializable {
    /**
     * Connection kinds matched from lowercase JSON strings such as "isdn"; Gson returns null for
     * an unrecognised string, so connectionType can be null even when the key is present.
     */
    enum class ConnectionType {
        @ConfigKey("sip")
        SIP,
        @ConfigKey("pots")
        POTS,
        @ConfigKey("isdn")
        ISDN,
        @ConfigKey("mobile")
        MOBILE,
    }
}
