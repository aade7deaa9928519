/*
 * Access kinds that Gson reads from lowercase JSON strings such as "fiber"; a string not listed
 * here deserializes to null, not to UNKNOWN.
 */
package de.zalriza.efa.api.models.initialboxsetup

import com.google.gson.annotations.SerializedName as ConfigKey

enum class Access {
    @ConfigKey("dsl")
    DSL,
    @ConfigKey("fiber")
    FIBER,
    @ConfigKey("cable")
    CABLE,
    @ConfigKey("mobile")
    MOBILE,
    @ConfigKey("ata")
    ATA,
    @ConfigKey("wifi")
    WIFI,
    @ConfigKey("unknown")
    UNKNOWN,
}
