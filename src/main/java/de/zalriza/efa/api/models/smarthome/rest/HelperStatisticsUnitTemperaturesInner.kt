package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable
import java.math.BigDecimal

/** * Auflistung von Statistiken von (analogen) Messwerten / Schaltsignalen für zeitliche Einheiten */
data class HelperStatisticsUnitTemperaturesInner (

    /** Interne Status-Kodierung, ob ein erstellter (Zeitreihen-) Datensatz mit  * Werten gefüllt werden kann.  */
    @c_2("statisticsState") var statisticsState: StatisticsState,
    @c_2("period") var period: HelperStatisticsPeriod? = null,
    @c_2("interval") var interval: Int? = null,
    /** Optionale Liste von Status-Werten für die aktuelle Zeit-Periode. */
    @c_2("values") var propertyValues: List<BigDecimal>? = null,
) :
    Serializable {

    /** Interne Status-Kodierung, ob ein erstellter (Zeitreihen-) Datensatz mit  * Werten gefüllt werden kann.  */
    enum class StatisticsState {

        /**
         * Each constant is bound to its wire string by the annotation, so renaming a constant is
         * safe but changing the string breaks parsing of stored or received data.
         */
        @c_2("valid") VALID,
        @c_2("outdated") OUTDATED,
        @c_2("notConnected") NOT_CONNECTED,
        @c_2("unknown") UNKNOWN
    }
}
