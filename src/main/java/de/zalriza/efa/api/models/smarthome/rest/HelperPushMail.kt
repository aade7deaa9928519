/*
 * Push mail settings: enabled flag, recipient string and per-unit configurations, all optional.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

data class HelperPushMail (
    @c_2("enabled")
    val enabled: Boolean? = null,

    @c_2("recipient")
    val recipient: String? = null,

    @c_2("units")
    val units: List<HelperPushMailUnit>? = null,
) : Serializable
