package de.zalriza.efa.api.models.smarthome.common

/**
 * Scheduling
 * The next device change is only documented here.
 * @property[changeTime] New time for thermostats
 * @property[temperatureChange] New target temperature for thermostats
 */
data class NextChangeData
    (var changeTime: Int?,
     var temperatureChange: TemperatureData?)
