/*
 * Binds five IANA time zone IDs to enum constants through Gson, so JSON carries the full zone
 * name.
 */
package de.zalriza.efa.api.models.initialboxsetup

import com.google.gson.annotations.SerializedName as ConfigKey

enum class TimeZoneId {
    @ConfigKey("Australia/Adelaide")
    ADELAIDE,
    @ConfigKey("Australia/Brisbane")
    BRISBANE,
    @ConfigKey("Australia/Darwin")
    DARWIN,
    @ConfigKey("Australia/Perth")
    PERTH,
    @ConfigKey("Australia/Sydney")
    SYDNEY,
}
