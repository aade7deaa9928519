/*
 * Gson-mapped, Serializable model holding the phone step's setup state plus an optional list of
 * number collections, null unless supplied.
 */
package de.zalriza.efa.api.models.initialboxsetup

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

data class ConfigurationPhone(
    @c_2("setupState")
    var setupState: SetupState,

    /**
     * List of phone numbers
     */
    @c_2("numbers")
    var numbers: List<CollectionOfNumbers>? = null
) : Serializable
