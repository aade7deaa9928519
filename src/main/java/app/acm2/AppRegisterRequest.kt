/*
 * Copies the registration fields of an AcmAppInstance into a fixed request object that Gson
 * serializes with the same JSON keys.
 */
package app.acm2

import com.google.gson.annotations.SerializedName as ConfigKey

class AppRegisterRequest(acmAppInstance: AcmAppInstance) {

    @ConfigKey("secret")
    private val secret: String

    @ConfigKey("cryptalgos")
    private val cryptAlgorithms: String

    @ConfigKey("osVendor")
    private val osVendor: Int

    @ConfigKey("osVersion")
    private val osVersion: String

    @ConfigKey("tokenType")
    private val tokenType: Int

    @ConfigKey("appToken")
    private val appToken: String

    @ConfigKey("bundleId")
    private val bundleId: String

    /**
     * Throws NullPointerException if secret, cryptAlgorithms, osVersion, appToken or bundleId is
     * still null, so callers must set these before building the request.
     */
    init {
        secret = acmAppInstance.secret!!
        cryptAlgorithms = acmAppInstance.cryptAlgorithms!!
        osVendor = acmAppInstance.osVendor!!
        osVersion = acmAppInstance.osVersion!!
        tokenType = acmAppInstance.appTokenType!!
        appToken = acmAppInstance.appToken!!
        bundleId = acmAppInstance.bundleId!!
    }
}
