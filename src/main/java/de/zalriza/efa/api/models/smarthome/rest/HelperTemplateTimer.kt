/*
 * Gson-mapped timer template with one optional slot per timer kind, weekly as a list and the
 * others as single objects, plus optional timerMode and sunSimulationMode selectors. Unlike the
 * other models here its properties are val, so a changed timer needs copy(). Every field defaults
 * to null, so an empty JSON object gives a timer with nothing set.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

data class HelperTemplateTimer (

    @c_2("weekly") val weekly: List<HelperBaseTimerWeeklyObj>? = null,
    @c_2("daily") val daily: HelperBaseTimerDaily? = null,
    @c_2("random") val random: HelperBaseTimerRandom? = null,
    @c_2("countdown") val countdown: HelperBaseTimerCountdown? = null,
    @c_2("rhythmic") val rhythmic: HelperBaseTimerRhythmic? = null,
    @c_2("once") val once: HelperBaseTimerOnce? = null,
    @c_2("astronomic") val astronomic: HelperBaseTimerAstronomicWithActions? = null,
    @c_2("timerMode") val timerMode: TimerMode? = null,
    @c_2("sunSimulationMode") val sunSimulationMode: SunSimulationMode? = null
) : Serializable {

    /**
     * Für Sonnensimulationen und andere astronomische Zeiten [HelperTemplateTimer.astronomic]
     *
     */
    enum class SunSimulationMode {
        /**
         * Unlike TimerMode, this enum has no unknown constant.
         */
        @c_2("disabled") DISABLED,
        /** bei Sonnenaufgang */ @c_2("sunrise") SUNRISE,
        /** bei Sonnenuntergang */ @c_2("sunset") SUNSET,
        /** Bei Sonnenaufgang und Sonnenuntergang  */ @c_2("both") BOTH,
        @c_2("sunriseOnce") SUNRISE_ONCE,
        @c_2("sunsetOnce") SUNSET_ONCE;

    }

    /**
     * Has one constant for each timer slot in the class, seven in all, plus DISABLED and UNKNOWN.
     */
    enum class TimerMode {

        @c_2("disabled") DISABLED,
        @c_2("weekly") WEEKLY,
        @c_2("daily") DAILY,
        @c_2("random") RANDOM,
        @c_2("countdown") COUNTDOWN,
        @c_2("rhythmic") RHYTHMIC,
        @c_2("once") ONCE,
        @c_2("astronomic") ASTRONOMIC,
        @c_2("unknown") UNKNOWN,
    }
}
