/*
 * Carries the on/off part of a unit update as a Gson-mapped model. The private fields have no
 * accessors, so values enter and leave only through reflection such as Gson's. equals, hashCode
 * and toString each walk all five fields in declaration order.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

class IFPutUnitInterfacesAllOfOnOffInterface() : Serializable {
    @ConfigKey("state")
    private lateinit var state: StateGenericState

    @ConfigKey("active")
    private var active: Boolean = false

    @ConfigKey("outletState")
    private var outletState: StateOutletState? = null

    /**
     * The two lock flags are nullable Booleans, so absent, true and false are three distinct
     * values for equals.
     */
    @ConfigKey("isLockedDeviceLocal")
    private var isLockedDeviceLocal: Boolean? = null

    @ConfigKey("isLockedDeviceApi")
    private var isLockedDeviceApi: Boolean? = null

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        else if (other !is IFPutUnitInterfacesAllOfOnOffInterface)
            return false

        if(this.state !== other.state) return false
        if(this.active != other.active) return false
        if(this.outletState !== other.outletState) return false
        if(this.isLockedDeviceLocal != other.isLockedDeviceLocal) return false
        if(this.isLockedDeviceApi != other.isLockedDeviceApi) return false

        return true
    }

    /**
     * Each null field adds 0, while a non-null Boolean adds its Java hash, 1231 for true or 1237
     * for false. A missing lock flag and a false one therefore hash differently.
     */
    override fun hashCode(): Int {
        var result = state.hashCode()
        result = 31 * result + active.hashCode()
        result = 31 * result + (outletState?.hashCode() ?: 0)
        result = 31 * result + (isLockedDeviceLocal?.hashCode() ?: 0)
        result = 31 * result + (isLockedDeviceApi?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "IFPutUnitInterfacesAllOfOnOffInterface(" +
    "state=$state, " +
    "active=$active, " +
    "outletState=$outletState, " +
    "isLockedDeviceLocal=$isLockedDeviceLocal, " +
    "isLockedDeviceApi=$isLockedDeviceApi" +
    ")"

}
