/*
 * JSON request body that pairs an optional Access with an optional Technology; either one can be
 * left null.
 */
package de.zalriza.efa.api.models.initialboxsetup

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

data class StartInternetConfigurationRequest(
    @ConfigKey("access")
    val access: Access? = null,
    @ConfigKey("technology")
    val technology: Technology? = null,
): Serializable
