package de.zalriza.efa.api.models.smarthome.common

/**
 * Status information provided by an end device. Which modules are available depends on the functions and sensors of the end device.
 * @property[temperature] The temperature measurements of a device.
 * @property[voltage] The voltage measurements of a device.
 * @property[power] The power measurements of a device.
 * @property[energy] The energy measurements of a device.
 * @property[humidity] The humidity measurements of a device.
 */
data class DeviceStatistics(
    var temperature: StatisticModule?,
    var voltage: StatisticModule?,
    var power: StatisticModule?,
    var energy: List<StatisticModule>,
    var humidity: StatisticModule?)
