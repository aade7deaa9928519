/*
 * Gson model of the e-mail setup; setupState is non-null with no default, so Kotlin callers must
 * supply it, while receiveEnabled and address may be null.
 */
package de.zalriza.efa.api.models.initialboxsetup

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

data class ConfigurationEmail(
    @ConfigKey("setupState")
    var setupState: SetupState,
    @ConfigKey("receiveEnabled")
    var receiveEnabled: Boolean? = null,
    @ConfigKey("address")
    var address: String? = null,
) : Serializable
