package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

/**
 * holds data for all Interfaces of an aunit
 */

data class IFUnitInterfaces (

    @ConfigKey("alertInterface")
    val alertInterface: IFAlertOverview? = null,

    @ConfigKey("blindInterface")
    val blindInterface: IFBlindOverview? = null,

    @ConfigKey("buttonInterface")
    val buttonInterface: IFButtonOverview? = null,

    @ConfigKey("colorControlInterface")
    val colorControlInterface: IFColorControlOverview? = null,

    @ConfigKey("humidityInterface")
    val humidityInterface: IFHumidity? = null,

    @ConfigKey("levelControlInterface")
    val levelControlInterface: IFLevelControl? = null,

    @ConfigKey("multimeterInterface")
    val multimeterInterface: IFMultimeter? = null,

    @ConfigKey("onOffInterface")
    val onOffInterface: IFOnOffOverview? = null,

    @ConfigKey("smartmeterInterface")
    val smartmeterInterface: IFSmartmeter? = null,

    @ConfigKey("temperatureInterface")
    val temperatureInterface: IFTemperatureOverview? = null,

    @ConfigKey("thermostatInterface")
    val thermostatInterface: IFThermostatOverview? = null

) : Serializable
