package de.zalriza.efa.api.models.smarthome.rest

import serialization.ConfigKey
import java.io.Serializable

/**
 * Definiert den Aktivierungsstatus des WLANs.
 *
 * @property enabled Aktivierungsstatus
 * * `true`: Aktiviert
 * * `false`: Deaktiviert
 */
data class IFTemplateMainWifi (
    @ConfigKey("enabled") private var enabled: Boolean = false
) : Serializable
