/*
 * Pairs one access technology with a flag for whether a reboot is required, with both bound to
 * JSON keys through ConfigKey, Gson's SerializedName alias.
 */
package de.zalriza.efa.api.models.initialboxsetup

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

class InternetConnectionAccessTechnologies : Serializable {
    @ConfigKey("technology")
    private var technology = Technology.values()[0]
    @ConfigKey("isRebootRequired")
    private var isRebootRequired = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InternetConnectionAccessTechnologies) return false

        if (technology != other.technology) return false
        if (isRebootRequired != other.isRebootRequired) return false

        return true
    }

    /**
     * With a false flag, the result is 31 times the technology hash plus 1237, which is Boolean's
     * hash for false; a true flag adds 1231 instead.
     */
    override fun hashCode(): Int {
        var result = technology.hashCode()
        result = 31 * result + isRebootRequired.hashCode()
        return result
    }

    override fun toString(): String {
        return "InternetConnectionAccessTechnologies(technology=$technology, isRebootRequired=$isRebootRequired)"
    }

}
