/*
 * Holds the SIP account credentials and the registrar, proxy and STUN server addresses as nullable
 * Gson-mapped fields, which stay null when their JSON key is absent.
 */
package de.zalriza.efa.api.models.initialboxsetup

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

data class SipAuthentication(
    @c_2("username") private val username: String? = null,
    @c_2("usernamePrefix") private val usernamePrefix: String? = null,
    @c_2("password") private val password: String? = null,
    @c_2("authName") private val authName: String? = null,
    @c_2("registrar") private val registrar: String? = null,
    @c_2("proxy") private val proxy: String? = null,
    @c_2("stun") private val stun: String? = null,
    @c_2("email") private val email: String? = null,
) :
    Serializable
