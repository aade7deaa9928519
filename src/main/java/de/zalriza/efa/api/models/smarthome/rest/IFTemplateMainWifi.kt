package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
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
