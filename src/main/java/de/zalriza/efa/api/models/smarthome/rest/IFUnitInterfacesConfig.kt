package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

/**
 * all interface data for an aunit
 */

data class IFUnitInterfacesConfig (

    @ConfigKey("alertInterface")
    val alertInterface: IFAlertConfig? = null,

    @ConfigKey("blindInterface")
    val blindInterface: IFBlindConfig? = null,

    @ConfigKey("buttonInterface")
    val buttonInterface: IFButtonConfig? = null,

    @ConfigKey("colorControlInterface")
    val colorControlInterface: IFColorControlConfig? = null,

    @ConfigKey("humidityInterface")
    val humidityInterface: IFHumidity? = null,

    @ConfigKey("levelControlInterface")
    val levelControlInterface: IFLevelControl? = null,

    @ConfigKey("multimeterInterface")
    val multimeterInterface: IFMultimeterConfig? = null,

    @ConfigKey("onOffInterface")
    val onOffInterface: IFOnOffConfig? = null,

    @ConfigKey("smartmeterInterface")
    val smartmeterInterface: IFSmartmeter? = null,

    @ConfigKey("temperatureInterface")
    val temperatureInterface: IFTemperatureConfig? = null,

    @ConfigKey("thermostatInterface")
    val thermostatInterface: IFThermostatConfig? = null,

    @ConfigKey("widgetInterface")
    val widgetInterface: IFWidgetConfig? = null

    ) : Serializable {

}
