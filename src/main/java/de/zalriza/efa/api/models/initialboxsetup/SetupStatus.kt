/*
 * Wraps whether setup is needed, and a missing key leaves the default of false.
 */
package de.zalriza.efa.api.models.initialboxsetup

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

data class SetupStatus(
    @c_2("isSetupNeeded") private var isSetupNeeded: Boolean = false
) :
    Serializable
