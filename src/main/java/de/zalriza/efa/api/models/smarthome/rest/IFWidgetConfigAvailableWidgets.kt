/*
 * Lists the units, templates, triggers, answering machines and Wi-Fi bands that can be offered for
 * widgets, nested under availableWidgets in IFWidgetConfig. Each list is nullable with a null
 * default, so an omitted key reads as null rather than an empty list.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

data class IFWidgetConfigAvailableWidgets(
    @ConfigKey("widgetModes") val widgetModes: List<HelperWidgetMode>? = null,
    @ConfigKey("onOffUnitUids") val onOffUnitUids: List<String>? = null,
    @ConfigKey("blindLevelUnitUids") val blindLevelUnitUids: List<String>? = null,
    @ConfigKey("thermostatTemperatureUnitUids") val thermostatTemperatureUnitUids: List<String>? = null,
    @ConfigKey("thermostatFullUnitUids") val thermostatFullUnitUids: List<String>? = null,
    @ConfigKey("colorUnitUids") val colorUnitUids: List<String>? = null,
    @ConfigKey("templateUids") val templateUids: List<String>? = null,
    @ConfigKey("triggerUids") val triggerUids: List<String>? = null,
    @ConfigKey("telephoneAnsweringMachineUids") val telephoneAnsweringMachineUids: List<TelephoneAnsweringMachineUids>? = null,
    @ConfigKey("mainWifiBands") val mainWifiBands: List<MainWifiBands>? = null
) : Serializable {

    /**
     * The wire values are the uppercase strings TAM0 to TAM4, matched exactly.
     */
    enum class TelephoneAnsweringMachineUids {
        @ConfigKey("TAM0") TAM0,
        @ConfigKey("TAM1") TAM1,
        @ConfigKey("TAM2") TAM2,
        @ConfigKey("TAM3") TAM3,
        @ConfigKey("TAM4") TAM4,
    }

    /**
     * Kotlin names cannot begin with a digit, so the wire value "2.4GHz" maps to _2_PERIOD4_GHZ
     * and "5GHz" maps to _5_GHZ.
     */
    enum class MainWifiBands {
        @ConfigKey("2.4GHz") `_2_PERIOD4_GHZ`,
        @ConfigKey("5GHz") `_5_GHZ`,
        @ConfigKey("triband") TRIBAND,
        @ConfigKey("6GHz") `_6_GHZ`,
    }

}
