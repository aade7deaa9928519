/*
 * Distinguishes COMING, LEAVING and GENERIC scenarios as three enum constants.
 */
package de.zalriza.efa.api.models.smarthome.common

enum class ScenarioType {
    COMING,
    LEAVING,
    GENERIC
}
