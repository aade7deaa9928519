/*
 * Enum of the 24 hour values 0 to 23, each serialized by Gson as its decimal string.
 */
package de.zalriza.efa.api.models.initialboxsetup

import com.google.gson.annotations.SerializedName as c_2

/**
 * Constants start with an underscore because Kotlin identifiers cannot begin with a digit, and
 * SerializedName maps each to its bare numeric string, so _7 reads and writes as "7".
 */
enum class ForcedDisconnectionHour{
    @c_2("0")
    _0,

    @c_2("1")
    _1,

    @c_2("2")
    _2,

    @c_2("3")
    _3,

    @c_2("4")
    _4,

    @c_2("5")
    _5,

    @c_2("6")
    _6,

    @c_2("7")
    _7,

    @c_2("8")
    _8,

    @c_2("9")
    _9,

    @c_2("10")
    _10,

    @c_2("11")
    _11,

    @c_2("12")
    _12,

    @c_2("13")
    _13,

    @c_2("14")
    _14,

    @c_2("15")
    _15,

    @c_2("16")
    _16,

    @c_2("17")
    _17,

    @c_2("18")
    _18,

    @c_2("19")
    _19,

    @c_2("20")
    _20,

    @c_2("21")
    _21,

    @c_2("22")
    _22,

    @c_2("23")
    _23
}
