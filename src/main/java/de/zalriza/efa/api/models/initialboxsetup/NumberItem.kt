/*
 * Describes one telephone number entry that Gson maps to and from JSON, with each field bound to
 * the JSON key named in its annotation. The nested State enum turns the state strings into
 * constants.
 */
package de.zalriza.efa.api.models.initialboxsetup

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

data class NumberItem(
    @c_2("UID") private val UID: String? = null,
    @c_2("displayNumber") private val displayNumber: String? = null,
    @c_2("isReadOnly") private val isReadOnly: Boolean? = null,
    @c_2("prefix") private val prefix: String? = null,
    @c_2("areaCode") private val areaCode: String? = null,
    @c_2("number") private val number: String? = null,
    @c_2("internalNumber") private val internalNumber: String? = null,
    @c_2("suffix") private val suffix: String? = null,
    @c_2("callingPartySelection") private val callingPartySelection: String? = null,
    @c_2("name") private val name: String? = null,
    @c_2("state") private val state: State? = null,
) :
    Serializable {

    /**
     * Gson reads "registered", "disabled" or "failed" into these constants, and any other string
     * gives null.
     */
    enum class State {
        @c_2("registered")
        REGISTERED,

        @c_2("disabled")
        DISABLED,

        @c_2("failed")
        FAILED
    }
}
