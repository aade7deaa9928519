package de.zalriza.efa.api.models.smarthome.common

/**
 * A trigger of the overview.
 * @property[uid] Unique ID of the trigger
 * @property[ain] Actor identification number
 * @property[name] Name of the trigger
 * @property[isEnabled] Whether the trigger is switched on
 */
data class Trigger(var uid: String, var ain: String, var name: String, var isEnabled: Boolean)
