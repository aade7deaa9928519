package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

/**
 * Geofence Info of their dependency
 */
data class EndpointGeofencePostZone(
	/**
	 * Return the reference point for geofence zone.
	 */
	@ConfigKey("coordinates")
	val coordinates: EndpointGeofenceZoneCoordinates,

	/**
	 * Return the radius of each geofence zone in meter (RO)
	 * This value is in meter [m]
	 */
	@ConfigKey("radius")
	val radius: Int,

	/**
	 * Return the name of each geofence zone (RO)
	 */
	@ConfigKey("name")
	val name: String,

	/**
	 * Unique AVM Geofencing identifier
	 */
	@ConfigKey("UID")
	val UID: String,

	/**
	 * Return the type of each geofence zone.
	 */
	@ConfigKey("type")
	val type: Type? = null,
) : Serializable {
	/**
	 * Return the type of each geofence zone.
	 */
	enum class Type {
		/**
		 * Marks the zone as the home zone; the value sent is the ConfigKey string, not the
		 * constant name.
		 */
		@ConfigKey("home")
		HOME,
		/**
		 * Type is nullable and defaults to null, so a zone may be posted without choosing HOME or
		 * UNKNOWN.
		 */
		@ConfigKey("unknown")
		UNKNOWN
	}
	
}
