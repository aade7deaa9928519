package branolia.register

import com.google.gson.annotations.SerializedName as ConfigKey

/**
 * Request body for registering with BranoLia; each property is written under the key named in its
 * ConfigKey annotation, not under its Kotlin name.
 */
data class BranoLiaDotNetRegisterRequest(
    @ConfigKey("message_secret")
    val secret: String,
    @ConfigKey("message_cryptalgos")
    val cryptAlgorithms: List<String?>,
    @ConfigKey("client_name")
    val clientName: String,
    @ConfigKey("registration_token")
    val appToken: String,
    @ConfigKey("software_id")
    val bundleId: String,
    @ConfigKey("redirect_uris")
    val redirectUris: List<String?>,
    @ConfigKey("software_version")
    val softwareVersion: String,
    @ConfigKey("os_vendor")
    val osVendor: String,
    @ConfigKey("os_version")
    val osVersion: String,
    @ConfigKey("token_type")
    val tokenType: String
) {
    /**
     * Empty companion object, kept so extension functions can be declared on the type.
     */
    companion object
}
