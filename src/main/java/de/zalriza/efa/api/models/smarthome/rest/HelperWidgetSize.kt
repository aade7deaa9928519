/*
 * Lists widget sizes by lower-case JSON strings, and UNKNOWN is an explicit value sent as
 * "unknown".
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey

enum class HelperWidgetSize {
	@ConfigKey(value = "quarter") QUARTER,
	@ConfigKey(value = "half") HALF,
	@ConfigKey(value = "full") FULL,
	@ConfigKey(value = "unknown") UNKNOWN
}
