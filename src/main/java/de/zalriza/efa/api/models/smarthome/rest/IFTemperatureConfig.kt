/*
 * Carries a temperature setting and an offset as BigDecimal, together with a generic state, for
 * Gson-based JSON mapping.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable
import java.math.BigDecimal

class IFTemperatureConfig() : Serializable {
    @ConfigKey("celsius")
    private var celsius: BigDecimal? = null

    @ConfigKey("offset")
    private var offset: BigDecimal? = null

    @ConfigKey("state")
    private lateinit var state: StateGenericState

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        else if (other !is IFTemperatureConfig)
            return false

        if(this.state !== other.state) return false
        // BigDecimal equality includes scale, so celsius values of 21.5 and 21.50 make the objects
        // unequal, and their hashes differ to match.
        if(this.celsius != other.celsius) return false
        if(this.offset != other.offset) return false

        return true
    }

    /**
     * An unset state throws here, since state is lateinit.
     */
    override fun hashCode(): Int {
        var result = state.hashCode()
        result = 31 * result + (celsius?.hashCode() ?: 0)
        result = 31 * result + (offset?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "IFTemperatureConfig(" +
    "state=$state, " +
    "celsius=$celsius, " +
    "offset=$offset" +
    ")"
}
