/*
 * Holds the settings of one SIP telephony account as a JSON-mapped record. Each property is bound
 * through the aliased Gson SerializedName to a key spelled like the property, so renaming a
 * property leaves the wire key unchanged.
 */
package de.zalriza.efa.api.models.initialboxsetup

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

/**
 * Every field is a nullable String that defaults to null, so a caller can build a partial view by
 * naming only the keys it has; length is text here, not a number.
 */
data class SipView(
    @ConfigKey("number")
    val number: String? = null,
    @ConfigKey("nameOfNumber")
    val nameOfNumber: String? = null,
    @ConfigKey("titleOfNumber")
    val titleOfNumber: String? = null,
    @ConfigKey("baseNumber")
    val baseNumber: String? = null,
    @ConfigKey("authName")
    val authName: String? = null,
    @ConfigKey("username")
    val username: String? = null,
    @ConfigKey("password")
    val password: String? = null,
    @ConfigKey("extension")
    val extension: String? = null,
    @ConfigKey("subExtension")
    val subExtension: String? = null,
    @ConfigKey("length")
    val length: String? = null,
    @ConfigKey("prefix")
    val prefix: String? = null,
    @ConfigKey("areaCode")
    val areaCode: String? = null,
    @ConfigKey("suffix")
    val suffix: String? = null,
    @ConfigKey("registrar")
    val registrar: String? = null,
    @ConfigKey("internalNumber")
    val internalNumber: String? = null,
    @ConfigKey("proxy")
    val proxy: String? = null,
    @ConfigKey("stun")
    val stun: String? = null,
): Serializable
