/*
 * Takes only the token type, app token and OS version from an AcmAppInstance for an update
 * request; appToken and osVersion must be non-null.
 */
package app.acm2

import com.google.gson.annotations.SerializedName as ConfigKey

class AppUpdateRequest(acmAppInstance: AcmAppInstance) {

    @ConfigKey("tokenType")
    private val tokenType: Int

    @ConfigKey("appToken")
    private val appToken: String

    @ConfigKey("osVersion")
    private val osVersion: String

    init {
        tokenType = acmAppInstance.appTokenType!!
        appToken = acmAppInstance.appToken!!
        osVersion = acmAppInstance.osVersion!!
    }
}
