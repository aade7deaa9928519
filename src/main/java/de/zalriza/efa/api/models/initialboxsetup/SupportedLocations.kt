/*
 * Holds the languages, countries and DSL modulation schemes that Gson fills from JSON keys, and
 * compares instances by value. equals and hashCode use the same three fields, so equal objects
 * share a hash, and the optional scheme list counts as 0 when null.
 */
package de.zalriza.efa.api.models.initialboxsetup

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

class SupportedLocations : Serializable {

    @ConfigKey("languages")
    private lateinit var languages: List<String>

    @ConfigKey("countries")
    private lateinit var countries: List<Country>

    @ConfigKey("dslModulationSchemes")
    private var dslModulationSchemes: List<DslAnnexId>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is SupportedLocations) return false

        if (languages != other.languages) return false
        if (countries != other.countries) return false
        if (dslModulationSchemes != other.dslModulationSchemes) return false

        return true
    }

    override fun hashCode(): Int {
        // languages and countries are lateinit, so hashCode, equals and toString throw
        // UninitializedPropertyAccessException if Gson never set them.
        var result = languages.hashCode()
        result = 31 * result + countries.hashCode()
        result = 31 * result + (dslModulationSchemes?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SupportedLocations(languages=$languages, countries=$countries, dslModulationSchemes=$dslModulationSchemes)"
    }
}
