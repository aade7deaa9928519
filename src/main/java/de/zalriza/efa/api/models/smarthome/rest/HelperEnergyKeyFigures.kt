package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable
import java.math.BigDecimal

/**
 * Key figures to calculate the energy costs and the effect on the environment.
 *
 * @property electricityRate Electricity rate.
 * @property co2emmissions CO2 emission factor.
 */
class HelperEnergyKeyFigures(
    @c_2("electricityRate")
    val electricityRate: BigDecimal? = null,

    @c_2("co2emmissions")
    val co2emmissions: BigDecimal? = null,
) : Serializable {
    /**
     * BigDecimal equality is scale-sensitive, so 0.3 and 0.30 make these objects unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HelperEnergyKeyFigures) return false

        if (electricityRate != other.electricityRate) return false
        if (co2emmissions != other.co2emmissions) return false

        return true
    }

    /**
     * Uses BigDecimal.hashCode, which also depends on scale, keeping it consistent with equals.
     */
    override fun hashCode(): Int {
        var result = electricityRate?.hashCode() ?: 0
        result = 31 * result + (co2emmissions?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "HelperEnergyKeyFigures(electricityRate=$electricityRate, co2emmissions=$co2emmissions)"
}
