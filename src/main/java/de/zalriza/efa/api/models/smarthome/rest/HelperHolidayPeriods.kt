package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

/**
 * Definitions of holiday periods and the temperature to be used during these periods.
 *
 * @property temperature The temperature to be used during the specified periods.
 * @property periods The list with all configured holiday periods.
 */
class HelperHolidayPeriods(
    @c_2("temperature")
    val temperature: HelperTemperature? = null,

    @c_2("periods")
    val periods: List<HelperPeriodHolidayRange>? = null,
) : Serializable {
    /**
     * Periods are compared with List equality, so order matters and each element's own equals
     * decides.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HelperHolidayPeriods) return false

        if (temperature != other.temperature) return false
        if (periods != other.periods) return false

        return true
    }

    /**
     * A null list and an empty list hash differently (0 versus 1), matching equals, which also
     * tells them apart.
     */
    override fun hashCode(): Int {
        var result = temperature?.hashCode() ?: 0
        result = 31 * result + (periods?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "HelperHolidayPeriods(temperature=$temperature, periods=$periods)"
}
