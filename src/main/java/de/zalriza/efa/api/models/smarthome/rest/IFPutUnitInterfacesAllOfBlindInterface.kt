/*
 * Carries the blind-control part of a unit update, mapped to and from JSON by Gson through the
 * ConfigKey names. equals, hashCode and toString all read the same three fields, so equal
 * instances get equal hashes.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

class IFPutUnitInterfacesAllOfBlindInterface() : Serializable {
    @ConfigKey("state")
    private lateinit var state: StateGenericState

    @ConfigKey("blindAction")
    private lateinit var blindAction: HelperBlindAction

    @ConfigKey("blindState")
    private var blindState: StateBlindState? = null

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        else if (other !is IFPutUnitInterfacesAllOfBlindInterface)
            return false

        if(this.state !== other.state) return false
        if(this.blindAction !== other.blindAction) return false
        if(this.blindState != other.blindState) return false

        return true
    }

    /**
     * A missing blindState adds 0. An unset state or blindAction makes this throw, because reading
     * an unset lateinit property throws.
     */
    override fun hashCode(): Int {
        var result = state.hashCode()
        result = 31 * result + blindAction.hashCode()
        result = 31 * result + (blindState?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "IFPutUnitInterfacesAllOfBlindInterface(" +
    "state=$state, " +
    "blindAction=$blindAction, " +
    "blindState=$blindState" +
    ")"

}
