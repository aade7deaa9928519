/*
 * Serializable wrapper holding an optional list of Error entries under the "errors" key.
 */
package de.zalriza.efa.api.models.initialboxsetup

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

data class ErrorList(
    @c_2("errors")
    val errors: List<Error>? = null
) : Serializable
