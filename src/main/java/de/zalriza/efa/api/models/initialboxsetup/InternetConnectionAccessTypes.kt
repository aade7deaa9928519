/*
 * Describes one access type, with an optional reboot flag and an optional list of
 * InternetConnectionAccessTechnologies, as one element of InternetConnection.accessTypes, mapped
 * to JSON keys via Gson's SerializedName alias.
 */
package de.zalriza.efa.api.models.initialboxsetup

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

class InternetConnectionAccessTypes : Serializable {
    @ConfigKey("accessType")
    private var accessType = Access.values()[0]
    /**
     * This flag is nullable, unlike the plain false default in
     * InternetConnectionAccessTechnologies, so an absent key stays distinct from false.
     */
    @ConfigKey("isRebootRequired")
    private var isRebootRequired: Boolean? = null
    @ConfigKey("accessTechnologies")
    private var accessTechnologies: List<InternetConnectionAccessTechnologies>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InternetConnectionAccessTypes) return false

        if (accessType != other.accessType) return false
        if (isRebootRequired != other.isRebootRequired) return false
        // List equality compares elements pairwise in order through
        // InternetConnectionAccessTechnologies.equals, and two null lists count as equal.
        return accessTechnologies == other.accessTechnologies
    }

    override fun hashCode(): Int {
        var result = accessType.hashCode()
        result = 31 * result + (isRebootRequired?.hashCode() ?: 0)
        result = 31 * result + (accessTechnologies?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "InternetConnectionAccessTypes(accessType=$accessType, isRebootRequired=$isRebootRequired, accessTechnologies=$accessTechnologies)"
    }
}
