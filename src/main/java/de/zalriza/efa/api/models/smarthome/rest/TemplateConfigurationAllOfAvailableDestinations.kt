/*
 * Gson model listing, by kind, the identifiers a template configuration can target; c_2 is Gson's
 * SerializedName under an import alias, so each quoted string is the JSON key.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

/**
 * Every list defaults to null, so callers must treat an absent key and an empty list as different
 * cases.
 */
data class TemplateConfigurationAllOfAvailableDestinations(
    @c_2("thermostatUnitUids")
    val thermostatUnitUids: List<String>? = null,

    @c_2("onOffUnitUids")
    val onOffUnitUids: List<String>? = null,

    @c_2("lampLevelUnitUids")
    val lampLevelUnitUids: List<String>? = null,

    @c_2("blindLevelUnitUids")
    val blindLevelUnitUids: List<String>? = null,

    @c_2("colorUnitUids")
    val colorUnitUids: List<String>? = null,

    @c_2("templateUids")
    val templateUids: List<String>? = null,

    @c_2("triggerUids")
    val triggerUids: List<String>? = null,

    @c_2("telephoneAnsweringMachineUids")
    val telephoneAnsweringMachineUids: List<TelephoneAnsweringMachineUids>? = null
) : Serializable {

    /**
     * Possible values:
     *  - TAM0-TAM4
     */
    enum class TelephoneAnsweringMachineUids {
        /**
         * Only these five quoted names map to constants.
         */
        @c_2("TAM0")
        TAM0,

        @c_2("TAM1")
        TAM1,

        @c_2("TAM2")
        TAM2,

        @c_2("TAM3")
        TAM3,

        @c_2("TAM4")
        TAM4
    }
}
