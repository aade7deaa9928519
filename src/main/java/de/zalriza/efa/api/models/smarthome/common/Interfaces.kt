package de.zalriza.efa.api.models.smarthome.common

/**
 * Device functions (interfaces).
 * The function of a device can be determined based on the interface type and the structure of the interface.
 * @property[levelInterface] Interface to lamps: dimmable socket outlets and dimmable wall-mounted lights
 * @property[onOffInterface] Interface supported by on-off switches, switchable socket outlets, and non-dimmable wall-mounted lights
 * @property[multiMeterInterface] Interface to energy meters
 * @property[humidityInterface] Sensor for humidity
 * @property[temperatureInterface] Interface for temperature sensors
 * @property[buttonInterface] Interface similar to alarm keys or switches
 * @property[thermostatInterface] Interface for radiator controllers and similar devices
 * @property[alertInterface] Interface of wall-mounted lights and window/door sensors
 * @property[blindInterface] Control device for blinds
 * @property[colorControlInterface] Control device for LED light bulbs and lamps
 * @property[smartMeterInterface] Smart meters
 */
data class Interfaces(val levelInterface: LevelInterface? = null,
                      val onOffInterface: OnOffInterface? = null,
                      val multiMeterInterface: MultiMeterInterface? = null,
                      val humidityInterface: HumidityInterface? = null,
                      val temperatureInterface: TemperatureInterface? = null,
                      val buttonInterface: ButtonInterface? = null,
                      val thermostatInterface: ThermostatInterface? = null,
                      val alertInterface: AlertInterface? = null,
                      val blindInterface: BlindInterface? = null,
                      val colorControlInterface: ColorControlInterface? = null,
                      val smartMeterInterface: SmartMeterInterface? = null)
