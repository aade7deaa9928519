package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

/**
 * Zeigt die Schaltung der Heizungssteuerung.
 *
 * @property mode Steuermodus
 * @property setPointTemperature Zieltemperatur
 * @property specialModeTime Zeit bis Zurücksetzung des automatischen Spezialbetriebs
 * @property summerPeriod Beginn und Ende der Sommerzeit
 * @property holidayPeriods Ferienzeitraum
 * */
data class IFTemplateThermostat (
    @ConfigKey("mode") private var mode: Mode,
    @ConfigKey("setPointTemperature") private var setPointTemperature: IFTemplateThermostatSetPointTemperature?,
    @ConfigKey("specialModeTime") private var specialModeTime: Int?,
    @ConfigKey("summerPeriod") private var summerPeriod: HelperSummerPeriod?,
    @ConfigKey("holidayPeriods") private var holidayPeriods: HelperHolidayPeriods?
) : Serializable {
    /**
     * Several constants share names with the nullable fields above. Nothing here requires
     * summerPeriod or holidayPeriods to be set for the matching mode, and
     * SUMMER_AND_HOLIDAY_PERIODS refers to both.
     */
    enum class Mode {
        @ConfigKey("setPointTemperature") SET_POINT_TEMPERATURE,
        @ConfigKey("boost") BOOST,
        @ConfigKey("windowOpenMode") WINDOW_OPEN_MODE,
        @ConfigKey("disableSpecialMode") DISABLE_SPECIAL_MODE,
        @ConfigKey("summerPeriod") SUMMER_PERIOD,
        @ConfigKey("holidayPeriods") HOLIDAY_PERIODS,
        @ConfigKey("summerAndHolidayPeriods") SUMMER_AND_HOLIDAY_PERIODS,
        /**
         * UNKNOWN is a regular value, since mode is non-null.
         */
        @ConfigKey("unknown") UNKNOWN
    }
}
