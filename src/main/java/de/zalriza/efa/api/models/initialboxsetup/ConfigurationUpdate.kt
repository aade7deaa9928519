/*
 * Serializable model for the update setup step, pairing its setup state with an optional
 * update-check flag.
 */
package de.zalriza.efa.api.models.initialboxsetup

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

data class ConfigurationUpdate(
    @c_2("setupState")
    var setupState: SetupState,

    @c_2("updateCheckEnabled")
    var updateCheckEnabled: Boolean? = null
) : Serializable
