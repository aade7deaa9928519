package de.zalriza.efa.api.models.smarthome.rest

import serialization.ConfigKey
import java.io.Serializable

/**
 * The time defaults to zero instead of null, unlike the other timer fields.
 */
data class HelperBaseTimerDailyObj(
    @ConfigKey("time") var time: Int = 0,

) : Serializable
