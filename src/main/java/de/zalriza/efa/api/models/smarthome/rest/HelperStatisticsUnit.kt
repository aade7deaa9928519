package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

/**
 * A group of statistics of a device, broken down by the measured variable, so temperatures, humidities, voltages, powers and energies.
 */
data class HelperStatisticsUnit(

    @ConfigKey("temperatures")
    val temperatures: List<HelperStatisticsUnitTemperaturesInner>? = null,

    @ConfigKey("humidities")
    val humidities: List<HelperStatisticsUnitHumiditiesInner>? = null,

    @ConfigKey("voltages")
    val voltages: List<HelperStatisticsUnitVoltagesInner>? = null,

    @ConfigKey("powers")
    val powers: List<HelperStatisticsUnitPowersInner>? = null,

    @ConfigKey("energies")
    val energies: List<HelperStatisticsUnitEnergiesInner>? = null,

    ) : Serializable
