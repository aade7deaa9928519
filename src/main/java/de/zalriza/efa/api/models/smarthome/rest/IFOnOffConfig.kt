/*
 * Maps the full on/off configuration of a unit, which shares state, outletState and active with
 * IFOnOffOverview but reads its lock flags from lockedDevice...Enabled keys and adds power-on,
 * button LED, standby and noise settings.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

/**
 * state has no default, so there is no no-arg constructor. Gson then creates the object without
 * running this constructor, which means a JSON without "state" leaves it null despite its non-null
 * type.
 */
data class IFOnOffConfig(
  @ConfigKey("state") private var state: StateGenericState,
  @ConfigKey("outletState") private var outletState: StateOutletState? = null,
  @ConfigKey("active") private var active: Boolean? = null,
  @ConfigKey("lockedDeviceLocalEnabled") private var lockedDeviceLocalEnabled: Boolean? = null,
  @ConfigKey("lockedDeviceApiEnabled") private var lockedDeviceApiEnabled: Boolean? = null,
  @ConfigKey("powerOnBehaviour") private var powerOnBehaviour: HelperPowerOnBehaviour? = null,
  @ConfigKey("buttonLedEnabled") private var buttonLedEnabled: Boolean? = null,
  @ConfigKey("standbyAutoTurnOff") private var standbyAutoTurnOff: HelperStandbyAutoTurnOff? = null,
  @ConfigKey("noiseControl") private var noiseControl: HelperNoiseControl? = null
) : Serializable
