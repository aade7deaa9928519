/*
 * Holds one app instance's registration data, mapped to JSON through Gson serialized names such as
 * cryptalgos and tokenRefresh. osVendor and appTokenType have private setters, so other code only
 * reads them. They get their values from deserialization or from inside this class. osVersion
 * starts as the device SDK level as text.
 */
package app.acm2

import android.os.Build
import com.google.gson.annotations.SerializedName as ConfigKey
import java.util.concurrent.TimeUnit

class AcmAppInstance {

    @ConfigKey("secret")
    var secret: String? = null

    @ConfigKey("cryptalgos")
    var cryptAlgorithms: String? = null

    @ConfigKey("osVendor")
    var osVendor = 0
        private set

    @ConfigKey("tokenType")
    var appTokenType: Int = 0
        private set
    @ConfigKey("appToken")
    var appToken: String? = null
    @ConfigKey("bundleId")
    var bundleId: String? = null
    @ConfigKey("tokenRefreshTimestamp")
    var appTokenRefreshTimestamp: Long = 0

    @ConfigKey("osVersion")
    var osVersion: String? = Build.VERSION.SDK_INT.toString()

    @ConfigKey(value = "tokenRefresh")
    var isRefreshAppToken = true

    /**
     * True when a refresh is flagged or the token is over 30 days old. With
     * appTokenRefreshTimestamp 0, 0 plus 2,592,000,000 ms is long past, so the result is true.
     */
    val isAppTokenExpired: Boolean
        get() = isRefreshAppToken || appTokenRefreshTimestamp + TimeUnit.DAYS.toMillis(30) < System.currentTimeMillis()

    override fun toString(): String {
        return "AcmAppInstance{" +
            "secret='" + secret + '\''.toString() +
            ", cryptAlgorithms='" + cryptAlgorithms + '\''.toString() +
            ", osVendor='" + osVendor + '\''.toString() +
            ", osVersion='" + osVersion + '\''.toString() +
            ", appTokenType='" + appTokenType + '\''.toString() +
            ", appToken='" + appToken + '\''.toString() +
            ", bundleId='" + bundleId + '\''.toString() +
            ", refreshAppToken=" + isRefreshAppToken +
            ", appTokenRefreshTimestamp=" + appTokenRefreshTimestamp +
            '}'.toString()
    }

    companion object
}
