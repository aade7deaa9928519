/*
 * Gson model of a number block: a base number, a reception extension, a length and the list of
 * extensions, each left null when absent.
 */
package de.zalriza.efa.api.models.initialboxsetup

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

data class CollectionOfNumbersDdi(
    @ConfigKey("baseNumber")
    val baseNumber: NumberItem? = null,
    @ConfigKey("reception")
    val reception: ExtensionItem? = null,
    @ConfigKey("length")
    val length: Int? = null,
    @ConfigKey("extensions")
    val extensions: List<ExtensionItem>? = null,
) : Serializable
