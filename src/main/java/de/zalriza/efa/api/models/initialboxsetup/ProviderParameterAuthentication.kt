/*
 * Holds the provider login parameters as a Gson-mapped value, with the mobile-specific ones nested
 * under the "mobile" key as a ProviderParameterAuthenticationMobile object.
 */
package de.zalriza.efa.api.models.initialboxsetup

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

/**
 * Every parameter defaults to null, so a key that is absent from the JSON leaves its field null.
 */
data class ProviderParameterAuthentication(
    @c_2("username") private val username: String? = null,
    @c_2("password") private val password: String? = null,
    @c_2("startCode") private val startCode: String? = null,
    @c_2("fiberInstallationId") private val fiberInstallationId: String? = null,
    @c_2("lineIdentification") private val lineIdentification: String? = null,
    @c_2("userNumber") private val userNumber: String? = null,
    @c_2("mobile") private val mobile: ProviderParameterAuthenticationMobile? = null,
) :
    Serializable
