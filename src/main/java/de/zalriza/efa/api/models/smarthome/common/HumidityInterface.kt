package de.zalriza.efa.api.models.smarthome.common

/**
 * Humidity control device
 *
 * @property[relativeHumidity] Humidity of the room at the place of measurement in % relative humidity
 * @property[state] Status information about the humidity value
 */
data class HumidityInterface(val relativeHumidity: Int? = null,
                             val state: GenericState? = null)
