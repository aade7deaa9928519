/*
 * Serializable model of one error: a required numeric code with an optional field name, message
 * and untyped extension payload.
 */
package de.zalriza.efa.api.models.initialboxsetup

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

data class Error(
    @c_2("code")
    var code: Int,

    @c_2("field")
    var field: String? = null,

    @c_2("message")
    var message: String? = null,

    @c_2("extension")
    var extension: Any? = null
) : Serializable
