/*
 * Carries the mobile-link credentials and attempt counters that Gson fills from the "mobile"
 * object, with Protocol mapping the JSON strings "PAP" and "CHAP" to constants.
 */
package de.zalriza.efa.api.models.initialboxsetup

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

data class ProviderParameterAuthenticationMobile(
    @c_2("pin") private val pin: String? = null,
    @c_2("puk") private val puk: String? = null,
    @c_2("authenticationAttempts") private val authenticationAttempts: Int? = null,
    @c_2("maximumAuthenticationAttempts") private val maximumAuthenticationAttempts: Int? = null,
    @c_2("protocol") private val protocol: Protocol? = null,
) :
    Serializable {
    /**
     * A protocol string other than these two deserializes to null.
     */
    enum class Protocol {
        @c_2("PAP")
        PAP,

        @c_2("CHAP")
        CHAP
    }
}
