/*
 * Serializable model of one extension entry, where UID, extension and internal number are optional
 * strings defaulting to null.
 */
package de.zalriza.efa.api.models.initialboxsetup

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

data class ExtensionItem(
    @c_2("UID")
    val UID: String? = null,

    /**
     * The actual extension
     */
    @c_2("extension")
    val extension: String? = null,

    /**
     * Internal number
     */
    @c_2("internalNumber")
    val internalNumber: String? = null
) : Serializable
