/*
 * Enum of DSL annex ids whose JSON form is the letter A or B.
 */
package de.zalriza.efa.api.models.initialboxsetup

import com.google.gson.annotations.SerializedName as c_2

enum class DslAnnexId {
    @c_2("A")
    A,

    @c_2("B")
    B
}
