/*
 * Gson mapping of the two scenario-type strings, coming and leaving, to constants.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2

/**
 * Possible values:
 *  - `coming`
 *  - `leaving`
 */
enum class TypeScenarioType {

    @c_2("coming")
    COMING,

    @c_2("leaving")
    LEAVING
}
