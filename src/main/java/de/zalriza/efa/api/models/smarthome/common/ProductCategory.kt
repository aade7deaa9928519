/*
 * Lists seven product categories, from BLIND to THERMOSTAT, as enum constants.
 */
package de.zalriza.efa.api.models.smarthome.common

enum class ProductCategory {
    BLIND,
    CONTROL,
    LAMP,
    OTHER,
    SENSOR,
    SOCKET,
    THERMOSTAT
}
