package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable
import java.math.BigDecimal

/**
 * Geofence Info of their dependency
 */
data class EndpointGeofenceZoneCoordinates(
	/**
	 * Return the latitude of each geofence zone as 8-digit number (RO)
	 */
	@ConfigKey("latitude")
	val latitude: BigDecimal,

	/**
	 * Return the longitude of each geofence zone as 8-digit number (RO)
	 */
	@ConfigKey("longitude")
	val longitude: BigDecimal,
) : Serializable {
	
}
