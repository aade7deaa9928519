package de.zalriza.efa.api.models.smarthome.common

/**
 * ### The group type
 *
 * @param BLIND Group of shutters
 * @param OTHER Other group
 * @param SWITCHABLE Switchable group (switches/socket outlets)
 * @param THERMOSTAT Group of thermostats
 */
enum class GroupCategory {
    /**
     * Declaration order sets each entry's ordinal, so inserting or reordering entries changes the
     * ordinal values.
     */
    BLIND,
    OTHER,
    SWITCHABLE,
    THERMOSTAT;
}
