/*
 * Models a setup's SIP connection options as a Gson-mapped value, with booleans for on/off
 * switches and nested enums for settings limited to fixed strings. An option absent from the JSON
 * stays null, so callers can tell "not given" apart from false. By default, Gson leaves null
 * properties out when writing JSON. The class and its enums can go through Java serialization as a
 * whole.
 */
package de.zalriza.efa.api.models.initialboxsetup

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

/**
 * Because every parameter is defaulted, a partially filled object can be built with named
 * arguments, and copy() changes single options without touching the others.
 */
data class SipOptions(
    @ConfigKey("preferredContact")
    val preferredContact: PreferredContact? = null,

    @ConfigKey("useEncryption")
    val useEncryption: Boolean? = null,

    @ConfigKey("routeAlwaysOverInternet")
    val routeAlwaysOverInternet: Boolean? = null,

    @ConfigKey("addAreaCode")
    val addAreaCode: Boolean? = null,

    @ConfigKey("useUserCcbs")
    val useUserCcbs: Boolean? = null,

    @ConfigKey("isAuthNameNeeded")
    val isAuthNameNeeded: Boolean? = null,

    @ConfigKey("dtmf")
    val dtmf: Dtmf? = null,

    @ConfigKey("clir")
    val clir: Clir? = null,

    @ConfigKey("ddiType")
    val ddiType: DdiType? = null,

    @ConfigKey("packetSize")
    val packetSize: PacketSize? = null,

    @ConfigKey("transportProtocol")
    val transportProtocol: TransportProtocol? = null,

    @ConfigKey("useSrtp")
    val useSrtp: Boolean? = null,

    @ConfigKey("useRegisterFetch")
    val useRegisterFetch: Boolean? = null,

    @ConfigKey("cryptoAvpMode")
    val cryptoAvpMode: CryptoAvpMode? = null,

    @ConfigKey("voipOverMobile")
    val voipOverMobile: VoipOverMobile? = null,

    @ConfigKey("isMwiSupported")
    val isMwiSupported: Boolean? = null,

    @ConfigKey("useG726rfc3551")
    val useG726rfc3551: Boolean? = null,

    @ConfigKey("useCallDeflection")
    val useCallDeflection: Boolean? = null,
): Serializable {

    enum class PreferredContact {
        @ConfigKey("via_ipv6")
        IPV6,

        @ConfigKey("via_ipv4")
        IPV4,

        @ConfigKey("via_both_pref_ipv6")
        BOTH_PREF_IPV6,

        @ConfigKey("via_both_pref_ipv4")
        BOTH_PREF_IPV4,
    }

    enum class Dtmf {
        @ConfigKey("automatic")
        AUTOMATIC,

        @ConfigKey("inband")
        INBAND,

        @ConfigKey("info_rtp_inband")
        INFO_RTP_INBAND,

        @ConfigKey("rtp_inband")
        RTP_INBAND
    }

    enum class Clir {
        @ConfigKey("deactivated")
        DEACTIVATED,

        @ConfigKey("display")
        DISPLAY,

        @ConfigKey("display_username")
        DISPLAY_USERNAME,

        /**
         * "*31" and "*31*" differ only by the trailing star, yet each maps to its own constant,
         * STAR31 or STAR31_STAR.
         */
        @ConfigKey("*31")
        STAR31,

        @ConfigKey("*31*")
        STAR31_STAR,

        @ConfigKey("rfc33223_header")
        RFC33223_HEADER,

        @ConfigKey("rfc3325_id")
        RFC3325_ID,

        @ConfigKey("rfc3323_id")
        RFC3323_ID,

        @ConfigKey("*67*")
        STAR67_STAR
    }

    enum class DdiType {
        @ConfigKey("deactivated")
        DEACTIVATED,

        @ConfigKey("number_display")
        NUMBER_DISPLAY,

        @ConfigKey("number_username")
        NUMBER_USERNAME,

        @ConfigKey("number_display_username")
        NUMBER_DISPLAY_USERNAME,

        @ConfigKey("number_preferred_identity")
        NUMBER_PREFERRED_IDENTITY,
    }

    enum class PacketSize {
        @ConfigKey("20")
        _20,

        @ConfigKey("30")
        _30
    }

    /**
     * AUTOMATIC uses the same JSON string "automatic" as in Dtmf, but Gson resolves it separately
     * for each enum type.
     */
    enum class TransportProtocol {
        @ConfigKey("automatic")
        AUTOMATIC,

        @ConfigKey("udp")
        UDP,

        @ConfigKey("tcp")
        TCP,

        @ConfigKey("tls")
        TLS
    }

    enum class CryptoAvpMode {
        @ConfigKey("avp")
        AVP,

        @ConfigKey("avp_and_savp")
        AVP_AND_SAVP,

        @ConfigKey("savp")
        SAVP
    }

    enum class VoipOverMobile {
        @ConfigKey("mobile_only")
        MOBILE_ONLY,

        @ConfigKey("wan_only")
        WAN_ONLY,

        @ConfigKey("both")
        BOTH
    }
}
