package de.zalriza.efa.api.models.smarthome.rest

import serialization.ConfigKey
import java.io.Serializable

/**
 * Definiert den Aktivierungsstatus eines Auslösers.
 *
 * @property enabled Aktivierungsstatus
 * * `true`: Aktiviert
 * * `false`: Deaktiviert
 */
data class IFTemplateTrigger (
    @ConfigKey("enabled") private var enabled: Boolean = false
) : Serializable
