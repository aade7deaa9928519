/*
 * Maps each JSON string in the annotations to an access technology constant through Gson.
 */
package de.zalriza.efa.api.models.initialboxsetup

import com.google.gson.annotations.SerializedName as ConfigKey

enum class Technology {
    @ConfigKey("AON")
    AON,
    @ConfigKey("GPON")
    GPON,
    @ConfigKey("XGSPON")
    XGSPON,
    @ConfigKey("unknown")
    UNKNOWN
}
