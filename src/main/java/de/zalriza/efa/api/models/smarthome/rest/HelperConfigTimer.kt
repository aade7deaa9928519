/*
 * Holds a timer configuration that Gson reads from and writes to JSON, with one optional block for
 * each timer kind. Each TimerMode value except disabled has a block with the same JSON key. Every
 * parameter has a default, so Kotlin emits a no-argument constructor, and any JSON key that is
 * absent leaves its property null.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

data class HelperConfigTimer(
    @c_2("timerMode") val timerMode: TimerMode? = null,
    @c_2("sunSimulationMode") val sunSimulationMode: SunSimulationMode? = null,
    @c_2("weekly") val weekly: List<HelperBaseTimerWeeklyObj>? = null,
    @c_2("daily") val daily: HelperConfigTimerDaily? = null,
    @c_2("random") val random: HelperBaseTimerRandom? = null,
    @c_2("countdown") val countdown: HelperConfigTimerCountdown? = null,
    @c_2("rhythmic") val rhythmic: HelperBaseTimerRhythmic? = null,
    @c_2("once") val once: HelperBaseTimerOnce? = null,
    @c_2("astronomic") val astronomic: HelperConfigTimerAstronomic? = null,
    @c_2("calendar") val calendar: HelperConfigTimerCalendar? = null,
    @c_2("groupTemperatureWeekly") val groupTemperatureWeekly: HelperBaseTimerGroupTemperatureWeekly? = null
) : Serializable {
    /**
     * The JSON values are the lowercase strings in each annotation. Under Gson's default enum
     * handling, a string that matches none of them deserializes to null.
     */
    enum class SunSimulationMode {
        @c_2("disabled")
        DISABLED,

        @c_2("sunrise")
        SUNRISE,

        @c_2("sunset")
        SUNSET,

        @c_2("both")
        BOTH
    }

    /**
     * Every constant except DISABLED shares its JSON name with one of the optional blocks above.
     * For example, "groupTemperatureWeekly" matches the groupTemperatureWeekly property.
     */
    enum class TimerMode {
        @c_2("disabled")
        DISABLED,

        @c_2("weekly")
        WEEKLY,

        @c_2("daily")
        DAILY,

        @c_2("random")
        RANDOM,

        @c_2("countdown")
        COUNTDOWN,

        @c_2("rhythmic")
        RHYTHMIC,

        @c_2("once")
        ONCE,

        @c_2("astronomic")
        ASTRONOMIC,

        @c_2("calendar")
        CALENDAR,

        @c_2("groupTemperatureWeekly")
        GROUP_TEMPERATURE_WEEKLY
    }
}
