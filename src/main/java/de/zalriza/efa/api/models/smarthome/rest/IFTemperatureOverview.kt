/*
 * Carries a temperature reading and its generic state for Gson-based JSON mapping. equals and
 * hashCode use the same two fields.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable
import java.math.BigDecimal

class IFTemperatureOverview() : Serializable {
    @ConfigKey("celsius")
    private var celsius: BigDecimal? = null

    @ConfigKey("state")
    private lateinit var state: StateGenericState

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        else if (other !is IFTemperatureOverview)
            return false

        if(this.state !== other.state) return false
        if(this.celsius != other.celsius) return false

        return true
    }

    /**
     * celsius adds 0 when null. BigDecimal hashes depend on scale, so 20.0 and 20.00 hash
     * differently, which matches equals. An unset state throws.
     */
    override fun hashCode(): Int {
        var result = state.hashCode()
        result = 31 * result + (celsius?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "IFTemperatureOverview(" +
    "state=$state, " +
    "celsius=$celsius" +
    ")"

}
