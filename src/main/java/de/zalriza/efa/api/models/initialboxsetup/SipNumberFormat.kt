/*
 * Holds a SIP account's number-format settings as read by Gson from JSON. Each key maps to a
 * nullable property, so a key missing from the JSON stays null. The two nested enums turn fixed
 * strings into typed choices, each paired with a free-text label.
 */
package de.zalriza.efa.api.models.initialboxsetup

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

/**
 * Every parameter defaults to null, so Kotlin also generates a no-argument constructor that Gson
 * can call before filling in only the keys present.
 */
data class SipNumberFormat(
    @ConfigKey("countryCode")
    val countryCode: CountryCode? = null,

    @ConfigKey("labelForCountryCode")
    val labelForCountryCode: String? = null,

    @ConfigKey("areaCode")
    val areaCode: AreaCode? = null,

    @ConfigKey("labelForAreaCode")
    val labelForAreaCode: String? = null,

    @ConfigKey("suffix")
    val suffix: String? = null,

    @ConfigKey("useClip")
    val useClip: Boolean? = null,

    @ConfigKey("useSpecialNumberRule")
    val useSpecialNumberRule: Boolean? = null,

    @ConfigKey("useEmergencyRule")
    val useEmergencyRule: Boolean? = null,

    @ConfigKey("useInternationalCode")
    val useInternationalCode: Boolean? = null,

    @ConfigKey("useInternationalNumber")
    val useInternationalNumber: Boolean? = null
): Serializable {
    /**
     * CountryCode and AreaCode share the strings "no", "withoutPrefix" and "withPrefix". Gson's
     * enum adapter turns an unrecognised string into null instead of throwing.
     */
    enum class CountryCode {
        @ConfigKey("no")
        NO,

        @ConfigKey("withoutPrefix")
        WITHOUT_PREFIX,

        @ConfigKey("withPrefix")
        WITH_PREFIX
    }

    enum class AreaCode {
        @ConfigKey("no")
        NO,

        @ConfigKey("withoutPrefix")
        WITHOUT_PREFIX,

        @ConfigKey("withPrefix")
        WITH_PREFIX
    }
}
