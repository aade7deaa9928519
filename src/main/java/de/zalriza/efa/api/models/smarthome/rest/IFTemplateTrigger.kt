package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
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
