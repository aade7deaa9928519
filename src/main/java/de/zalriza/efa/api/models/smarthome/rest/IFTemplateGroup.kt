/*
 * Carries a group template: a master unit UID and an optional list of unit UIDs, mapped to JSON by
 * Gson.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

class IFTemplateGroup() : Serializable {
    /** UID of the unit defining the group's on/off state. **/
    @ConfigKey("onOffMasterUnitUid")
    private lateinit var onOffMasterUnitUid: String

    /**
     * Null and empty are distinct: hashCode adds 0 for null and 1 for an empty list, and equals
     * treats them as different.
     */
    @ConfigKey("availableOnOffUnits")
    private var availableOnOffUnits: List<String>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        else if (other !is IFTemplateGroup)
            return false

        if(this.onOffMasterUnitUid != other.onOffMasterUnitUid) return false
        if(this.availableOnOffUnits != other.availableOnOffUnits) return false

        return true
    }

    override fun hashCode(): Int {
        // Reading an unset lateinit onOffMasterUnitUid throws, so the UID must be present before
        // hashing.
        var result = onOffMasterUnitUid.hashCode()
        result = 31 * result + (availableOnOffUnits?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "IFTemplateGroup(" +
    "onOffMasterUnitUid=$onOffMasterUnitUid, " +
    "availableOnOffUnits=$availableOnOffUnits" +
    ")"

}
