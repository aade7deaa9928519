/*
 * Holds a box's setup state, language, country, time zone and annex as a Gson-mapped object, with
 * value-style equals, hashCode and toString over exactly these five fields.
 */
package de.zalriza.efa.api.models.initialboxsetup

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

class Location : Serializable {
    /**
     * The default is the first declared SetupState constant, which a missing JSON key leaves in
     * place.
     */
    @ConfigKey("setupState")
    private var setupState = SetupState.values()[0]
    /**
     * language and country default to empty strings rather than null, so hashCode calls their
     * hashCode directly; only timeZone and annex need the ?: 0 fallback.
     */
    @ConfigKey("language")
    private var language = ""
    @ConfigKey("country")
    private var country = ""
    @ConfigKey("timeZone")
    private var timeZone: TimeZoneId? = null
    @ConfigKey("annex")
    private var annex: DslAnnexId? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Location) return false

        if (setupState != other.setupState) return false
        if (language != other.language) return false
        if (country != other.country) return false
        if (timeZone != other.timeZone) return false
        return annex == other.annex
    }

    override fun hashCode(): Int {
        var result = setupState.hashCode()
        result = 31 * result + language.hashCode()
        result = 31 * result + country.hashCode()
        result = 31 * result + (timeZone?.hashCode() ?: 0)
        result = 31 * result + (annex?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Location(setupState=$setupState, language=$language, country=$country, timeZone=$timeZone, annex=$annex)"
    }

}
