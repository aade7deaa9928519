package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

/**
 * All the Geofence Infos of your account
 */
data class EndpointGeofenceZone(
	/**
	 * Unique AVM Geofencing identifier
	 */
	@ConfigKey("UID")
	val UID: String,

	/**
	 * Return the reference point for geofence zone.
	 */
	@ConfigKey("coordinates")
	val coordinates: EndpointGeofenceZoneCoordinates? = null,

	/**
	 * Return the radius of each geofence zone in meter
	 * This value is in meter [m]
	 */
	@ConfigKey("radius")
	val radius: Int? = null,

	/**
	 * Return the name of each geofence zone
	 */
	@ConfigKey("name")
	val name: String? = null,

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
		 * Same key strings as EndpointGeofencePostZone.Type; keep both enums matching.
		 */
		@ConfigKey("home")
		HOME,
		/**
		 * Type stays null when the zone carries no type at all, which is not the same as UNKNOWN.
		 */
		@ConfigKey("unknown")
		UNKNOWN
	}
	
}
