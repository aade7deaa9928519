package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

/**
 * Data of the next scheduled change.
 *
 * @property changeTime The time of the next scheduled change.
 * @property temperatureChange The temperature of the next scheduled change, if present.
 */
class HelperNextChange(
    @c_2("changeTime")
    val changeTime: Int? = null,

    @c_2("temperatureChange")
    val temperatureChange: HelperTemperatureChange? = null,
) : Serializable {
    /**
     * Delegates to HelperTemperatureChange.equals for the nested value; both null counts as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HelperNextChange) return false

        if (changeTime != other.changeTime) return false
        if (temperatureChange != other.temperatureChange) return false

        return true
    }

    /**
     * Kept in step with equals: the same two fields in the same order.
     */
    override fun hashCode(): Int {
        var result = changeTime?.hashCode() ?: 0
        result = 31 * result + (temperatureChange?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "HelperNextChange(changeTime=$changeTime, temperatureChange=$temperatureChange)"
}
