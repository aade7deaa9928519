package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

/**
 * Returns read-only global parameters
 */
data class EndpointOverviewGlobals(
	@ConfigKey("avmPresets")
	val avmPresets: HelperOverviewGlobalsAvmPresets,

	@ConfigKey("location")
	val location: HelperAstronomicLocation,

	@ConfigKey("energyKeyFigures")
	val energyKeyFigures: HelperEnergyKeyFigures? = null,
) : Serializable {
	
}
