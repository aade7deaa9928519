/*
 * Carries a single enabled flag for Gson mapping. A JSON body without that key leaves it false.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

class IFTemplateGuestWifi() : Serializable {
    @ConfigKey("enabled")
    private var enabled: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        else if (other !is IFTemplateGuestWifi)
            return false

        if(this.enabled != other.enabled) return false

        return true
    }

    /**
     * The result is the Java Boolean hash: 1231 when enabled and 1237 when not.
     */
    override fun hashCode(): Int {
        var result = enabled.hashCode()
        return result
    }

    override fun toString(): String = "IFTemplateGuestWifi(" +
    "enabled=$enabled" +
    ")"

}
