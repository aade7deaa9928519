/*
 * Serializable model of one country: its name, optional time zone ids and an optional DSL
 * multi-annex flag.
 */
package de.zalriza.efa.api.models.initialboxsetup

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

data class Country(
    @c_2("country")
    var country: String,

    @c_2("timeZone")
    var timeZone: List<TimeZoneId>? = null,

    @c_2("hasDslMultiAnnex")
    var hasDslMultiAnnex: Boolean? = null
) : Serializable
