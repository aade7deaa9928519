/*
 * Gson model of a metering unit's readings: power, voltage, current and energy as nullable Ints,
 * plus nested energy key figures. Each value stays null when its JSON key is absent.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

data class IFMultimeter(
    @ConfigKey("state")
    private var state: StateGenericState,
    @ConfigKey("power")
    private var power: Int?,
    @ConfigKey("voltage")
    private var voltage: Int?,
    @ConfigKey("current")
    private var current: Int?,
    @ConfigKey("energy")
    private var energy: Int?,
    @ConfigKey("energyKeyFigures")
    private var energyKeyFigures: IFMultimeterAllOfEnergyKeyFigures?,
): Serializable
