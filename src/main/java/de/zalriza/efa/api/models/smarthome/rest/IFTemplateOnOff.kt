package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

/**
 * Definiert das Schaltverhalten einer Steckdose.
 *
 * @property controlMode Art der Steuerung
 * @property switchDuration Schaltungsdauer
 */
data class IFTemplateOnOff (
    @ConfigKey("controlMode") private val controlMode: HelperControlMode? = null,
    @ConfigKey("switchDuration") private val switchDuration: HelperSwitchDuration? = null
) : Serializable
