/*
 * Maps the short on/off status of a unit, with lock flags read from the isLockedDeviceLocal and
 * isLockedDeviceApi keys.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

/**
 * Two instances are equal only when all five fields match, including the nullable flags.
 */
data class IFOnOffOverview(
  @ConfigKey("state") private var state: StateGenericState,
  @ConfigKey("outletState") private var outletState: StateOutletState? = null,
  @ConfigKey("active") private var active: Boolean? = null,
  @ConfigKey("isLockedDeviceLocal") private var isLockedDeviceLocal: Boolean? = null,
  @ConfigKey("isLockedDeviceApi") private var isLockedDeviceApi: Boolean? = null
) : Serializable
