/*
 * Gson model holding only a setupState, which has no default and must be passed.
 */
package de.zalriza.efa.api.models.initialboxsetup

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

data class ConfigurationLocation(
    @ConfigKey("setupState")
    var setupState: SetupState,
) : Serializable
