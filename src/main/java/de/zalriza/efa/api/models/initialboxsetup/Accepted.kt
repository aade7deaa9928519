/*
 * Gson model that wraps optional restart details, which stay null when the JSON omits the
 * restartDetails key.
 */
package de.zalriza.efa.api.models.initialboxsetup

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

data class Accepted(
    @ConfigKey("restartDetails")
    var restartDetails: AcceptedRestartDetails? = null,
) : Serializable
