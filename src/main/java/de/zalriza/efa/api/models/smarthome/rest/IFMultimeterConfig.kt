/*
 * Maps a multimeter JSON object onto private fields, each bound to the key named in ConfigKey,
 * which is Gson's SerializedName imported under another name.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

/**
 * Because the fields are private, code outside this class can reach them only through Gson's
 * reflection, copy and the generated equals, hashCode and toString.
 */
data class IFMultimeterConfig(
  @ConfigKey("state") private var state: StateGenericState,
  @ConfigKey("power") private var power: Int? = null,
  @ConfigKey("voltage") private var voltage: Int? = null,
  @ConfigKey("current") private var current: Int? = null,
  @ConfigKey("energy") private var energy: Int? = null,
  @ConfigKey("energyKeyFigures") private var energyKeyFigures: IFMultimeterConfigAllOfEnergyKeyFigures? = null
) : Serializable
