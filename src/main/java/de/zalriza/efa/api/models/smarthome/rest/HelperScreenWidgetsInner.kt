/*
 * A serializable Gson model for one widget entry with its name, position, size and mode, plus
 * optional settings. Gson's SerializedName is imported as ConfigKey, so each annotation gives the
 * JSON key for a property or enum constant. Optional properties default to null.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

data class HelperScreenWidgetsInner(

    @ConfigKey("name")
    var name: String,

    @ConfigKey("position")
    var position: Position,

    @ConfigKey("widgetSize")
    var widgetSize: HelperWidgetSize,

    @ConfigKey("widgetMode")
    var widgetMode: HelperWidgetMode,

    @ConfigKey("toggleBackTime")
    var toggleBackTime: Int? = null,

    @ConfigKey("destinationUids")
    var destinationUids: List<String>? = null,

    @ConfigKey("telephoneAnsweringMachineUid")
    var telephoneAnsweringMachineUid: TelephoneAnsweringMachineUid? = null,

    @ConfigKey("mainWifiBands")
    var mainWifiBands: List<MainWifiBands>? = null,

) : Serializable {

    enum class MainWifiBands {
        /**
         * "2.4GHz" is not a valid Kotlin identifier, so the constant spells out the period. Gson
         * matches the annotated string, not the constant name.
         */
        @ConfigKey("2.4GHz")
        _2_PERIOD4_GHZ,

        @ConfigKey("5GHz")
        _5_GHZ,

        @ConfigKey("triband")
        TRIBAND,

        @ConfigKey("6GHz")
        _6_GHZ,

        /**
         * Gson's enum adapter reads a string not listed here as null, not as UNKNOWN.
         */
        @ConfigKey("unknown")
        UNKNOWN,
    }

    enum class Position {
        @ConfigKey("center")
        CENTER,

        @ConfigKey("topRight")
        TOP_RIGHT,

        @ConfigKey("bottomRight")
        BOTTOM_RIGHT,

        @ConfigKey("bottomCenter")
        BOTTOM_CENTER,

        @ConfigKey("bottomLeft")
        BOTTOM_LEFT,

        @ConfigKey("topLeft")
        TOP_LEFT,

        @ConfigKey("topCenter")
        TOP_CENTER,
    }

    /**
     * The JSON keys and constant names are identical here.
     */
    enum class TelephoneAnsweringMachineUid {
        @ConfigKey("TAM0")
        TAM0,

        @ConfigKey("TAM1")
        TAM1,

        @ConfigKey("TAM2")
        TAM2,

        @ConfigKey("TAM3")
        TAM3,

        @ConfigKey("TAM4")
        TAM4,
    }
}
