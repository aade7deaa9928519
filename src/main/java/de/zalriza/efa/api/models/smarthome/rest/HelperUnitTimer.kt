/*
 * Data model for a unit's timer settings, read from and written to JSON through Gson under the
 * listed keys. Each schedule kind has its own nullable field, and all of them default to null, so
 * a payload carrying only one schedule leaves the others null. The values of timerMode other than
 * DISABLED use the same JSON keys as the nine schedule fields, and sunSimulationMode is a separate
 * setting.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

data class HelperUnitTimer (
	@ConfigKey(value = "weekly")
	val weekly: List<HelperBaseTimerWeeklyObj>? = null,
	@ConfigKey(value = "daily")
	val daily: HelperBaseTimerDaily? = null,
	@ConfigKey(value = "random")
	val random: HelperBaseTimerRandom? = null,
	@ConfigKey(value = "countdown")
	val countdown: HelperBaseTimerCountdown? = null,
	@ConfigKey(value = "rhythmic")
	val rhythmic: HelperBaseTimerRhythmic? = null,
	@ConfigKey(value = "once")
	val once: HelperBaseTimerOnce? = null,
	@ConfigKey(value = "astronomic")
	val astronomic: HelperBaseTimerAstronomicWithActions? = null,
	@ConfigKey(value = "calendar")
	val calendar: HelperBaseTimerCalendar? = null,
	@ConfigKey(value = "groupTemperatureWeekly")
	val groupTemperatureWeekly: HelperBaseTimerGroupTemperatureWeekly? = null,
	@ConfigKey(value = "timerMode")
	val timerMode: TimerMode? = null,
	@ConfigKey(value = "sunSimulationMode")
	val sunSimulationMode: SunSimulationMode? = null
) : Serializable {

	/**
	 * Each of the four JSON strings maps to one constant, and BOTH covers sunrise and sunset
	 * together.
	 */
	enum class SunSimulationMode {
		@ConfigKey(value = "disabled") DISABLED,
		@ConfigKey(value = "sunrise") SUNRISE,
		@ConfigKey(value = "sunset") SUNSET,
		@ConfigKey(value = "both") BOTH
	}

	enum class TimerMode {
		@ConfigKey(value = "disabled") DISABLED,
		@ConfigKey(value = "weekly") WEEKLY,
		@ConfigKey(value = "daily") DAILY,
		@ConfigKey(value = "random") RANDOM,
		@ConfigKey(value = "countdown") COUNTDOWN,
		@ConfigKey(value = "rhythmic") RHYTHMIC,
		@ConfigKey(value = "once") ONCE,
		@ConfigKey(value = "astronomic") ASTRONOMIC,
		@ConfigKey(value = "calendar") CALENDAR,
		@ConfigKey(value = "groupTemperatureWeekly") GROUP_TEMPERATURE_WEEKLY
	}
}
