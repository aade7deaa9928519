/*
 * Bundles at most one optional payload per interface kind, each under its own JSON key, mixing
 * Overview classes, the IFPutUnitInterfacesAllOf... types and plain types such as IFHumidity.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

/**
 * Under Gson's default settings null fields are not written, so an instance with only
 * onOffInterface set serializes to a single-key object. Java serialization of an instance works
 * only if every non-null nested object is Serializable as well.
 */
data class IFPutUnitInterfaces(
  @ConfigKey("alertInterface") private val alertInterface: IFAlertOverview? = null,
  @ConfigKey("blindInterface") private val blindInterface: IFPutUnitInterfacesAllOfBlindInterface? = null,
  @ConfigKey("buttonInterface") private val buttonInterface: IFButtonOverview? = null,
  @ConfigKey("colorControlInterface") private val colorControlInterface: IFColorControlOverview? = null,
  @ConfigKey("humidityInterface") private val humidityInterface: IFHumidity? = null,
  @ConfigKey("levelControlInterface") private val levelControlInterface: IFPutUnitInterfacesAllOfLevelControlInterface? = null,
  @ConfigKey("multimeterInterface") private val multimeterInterface: IFMultimeter? = null,
  @ConfigKey("onOffInterface") private val onOffInterface: IFPutUnitInterfacesAllOfOnOffInterface? = null,
  @ConfigKey("smartmeterInterface") private val smartmeterInterface: IFSmartmeter? = null,
  @ConfigKey("temperatureInterface") private val temperatureInterface: IFTemperatureOverview? = null,
  @ConfigKey("thermostatInterface") private val thermostatInterface: IFThermostatOverview? = null
) : Serializable
