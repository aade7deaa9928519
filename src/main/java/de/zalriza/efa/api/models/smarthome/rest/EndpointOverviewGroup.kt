/*
 * Holds one group entry that Gson reads from or writes to JSON, with each field bound to its JSON
 * key through SerializedName, imported here under the alias ConfigKey. The hand-written equals and
 * hashCode cover the same eight fields. Two instances built from identical JSON are therefore
 * equal and hash alike, while toString prints those fields for logging.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

class EndpointOverviewGroup(
    @field:ConfigKey("UID") private var UID: String,
    @field:ConfigKey("ain") private var ain: String,
    @field:ConfigKey("groupCategory") private var groupCategory: GroupCategory,
    @field:ConfigKey("icons") private var icons: List<Int>,
    @field:ConfigKey("isConnected") private var isConnected: Boolean?,
    @field:ConfigKey("memberUnitUids") private var memberUnitUids: List<String>?,
    @field:ConfigKey("name") private var name: String?,
    @field:ConfigKey("unitUid") private var unitUid: String?,
) : Serializable {
    /**
     * Gson picks a constant by matching the JSON string, such as "blind", against these ConfigKey
     * names. A string that matches none of the four yields null.
     */
    enum class GroupCategory {
        @ConfigKey("blind")
        BLIND,

        @ConfigKey("other")
        OTHER,

        @ConfigKey("switchable")
        SWITCHABLE,

        @ConfigKey("thermostat")
        THERMOSTAT,
    }

    override fun toString(): String =
        "${EndpointOverviewGroup::class.simpleName}(UID=$UID, ain=$ain, groupCategory=$groupCategory, " +
                "icons=$icons, name=$name, isConnected=$isConnected, unitUid=$unitUid, " +
                "memberUnitUids=$memberUnitUids)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EndpointOverviewGroup) return false
        if (UID != other.UID) return false
        if (ain != other.ain) return false
        if (groupCategory != other.groupCategory) return false
        // List equality depends on order, so icons [1, 2] and [2, 1] are not equal.
        if (icons != other.icons) return false
        if (name != other.name) return false
        // A null isConnected counts as different from false.
        if (isConnected != other.isConnected) return false
        if (unitUid != other.unitUid) return false
        if (memberUnitUids != other.memberUnitUids) return false
        return true
    }

    override fun hashCode(): Int {
        // Folds the four non-null fields by multiplying the running value by 31 before adding each
        // next hash. Int overflow just wraps.
        var result = (((UID.hashCode() * 31 + ain.hashCode()) * 31 + groupCategory.hashCode()) * 31 + icons.hashCode()) * 31
        // A null field adds 0. A group with all four nullable fields null hashes as the four-field
        // fold times 31 to the fourth power.
        result = (result + (name?.hashCode() ?: 0)) * 31
        result = (result + (isConnected?.hashCode() ?: 0)) * 31
        result = (result + (unitUid?.hashCode() ?: 0)) * 31
        return result + (memberUnitUids?.hashCode() ?: 0)
    }
}
