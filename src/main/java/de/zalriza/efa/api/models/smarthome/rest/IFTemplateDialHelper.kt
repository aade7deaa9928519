/*
 * Carries a list of destination numbers and a message for Gson mapping. Both are optional
 * constructor values that default to null.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

class IFTemplateDialHelper(
        @ConfigKey("destinationNumbers")
    private val destinationNumbers: List<String>? = null,

        @ConfigKey("message")
    private val message: String? = null,

): Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        else if (other !is IFTemplateDialHelper)
            return false

        // List equality compares element by element in order, so the same numbers in a different
        // order make the objects unequal. Null and an empty list also differ.
        if(this.destinationNumbers != other.destinationNumbers) return false
        if(this.message != other.message) return false

        return true
    }

    override fun hashCode(): Int {
        var result = destinationNumbers?.hashCode() ?: 0
        result = 31 * result + (message?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "IFTemplateDialHelper(" +
    "destinationNumbers=$destinationNumbers, " +
    "message=$message" +
    ")"

}
