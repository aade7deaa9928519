/*
 * Lists the multi-WAN modes, each mapped by ConfigKey to its camel-case JSON string.
 */
package de.zalriza.efa.api.models.initialboxsetup

import com.google.gson.annotations.SerializedName as ConfigKey

enum class MultiWanMode {
    @ConfigKey("none")
    NONE,
    @ConfigKey("fallbackOnly")
    FALLBACK_ONLY,
    @ConfigKey("active")
    ACTIVE
}
