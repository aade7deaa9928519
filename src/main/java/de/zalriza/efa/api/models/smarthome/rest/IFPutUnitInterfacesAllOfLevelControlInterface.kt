/*
 * Carries the level part of a unit update as a Gson-mapped model whose equals and hashCode both
 * use state and level, so equal instances hash alike.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

class IFPutUnitInterfacesAllOfLevelControlInterface() : Serializable {
    @ConfigKey("state")
    private lateinit var state: StateGenericState

    @ConfigKey("level")
    private var level: Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        else if (other !is IFPutUnitInterfacesAllOfLevelControlInterface)
            return false

        if(this.state !== other.state) return false
        if(this.level != other.level) return false

        return true
    }

    /**
     * An Int hashes to its own value, so with level 40 the result is 31 times the state hash plus
     * 40. An unset state throws here.
     */
    override fun hashCode(): Int {
        var result = state.hashCode()
        result = 31 * result + level.hashCode()
        return result
    }

    override fun toString(): String = "IFPutUnitInterfacesAllOfLevelControlInterface(" +
    "state=$state, " +
    "level=$level" +
    ")"

}
