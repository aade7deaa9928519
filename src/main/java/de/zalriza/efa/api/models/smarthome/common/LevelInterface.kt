package de.zalriza.efa.api.models.smarthome.common

/**
 * Interface to lamps: dimmable socket outlets and dimmable wall-mounted lights
 *
 * @property[level] Dimming brightness
 * @property[state] Status information about the dimming level
 */
data class LevelInterface(val level: Int? = null,
                          val state: GenericState? = null)
