/*
 * Lists widget modes by their JSON strings, which Gson uses in place of the constant names both
 * when reading and when writing.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey

/**
 * ON_OFF, ON, OFF and TOGGLE are distinct values, so code that matches switch modes must handle
 * each one.
 */
enum class HelperWidgetMode {
	@ConfigKey(value = "thermostatTemperature") THERMOSTAT_TEMPERATURE,
	@ConfigKey(value = "onOff") ON_OFF,
	@ConfigKey(value = "on") ON,
	@ConfigKey(value = "off") OFF,
	@ConfigKey(value = "toggle") TOGGLE,
	@ConfigKey(value = "template") TEMPLATE,
	@ConfigKey(value = "blindLevel") BLIND_LEVEL,
	@ConfigKey(value = "guestWifi") GUEST_WIFI,
	@ConfigKey(value = "tamControl") TAM_CONTROL,
	@ConfigKey(value = "hsColorPalette") HS_COLOR_PALETTE,
	@ConfigKey(value = "colorTemperaturePalette") COLOR_TEMPERATURE_PALETTE,
	@ConfigKey(value = "thermostatFull") THERMOSTAT_FULL,
	@ConfigKey(value = "trigger") TRIGGER,
	@ConfigKey(value = "mainWifi") MAIN_WIFI
}
