/*
 * Three blind commands: move down, move up or stop.
 */
package de.zalriza.efa.api.models.smarthome.common

enum class BlindAction {
    MOVE_DOWN,
    MOVE_UP,
    STOP
}
