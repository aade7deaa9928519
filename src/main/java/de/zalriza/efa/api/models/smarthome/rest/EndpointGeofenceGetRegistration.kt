package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

/**
 * Geofence Info of their dependency
 */
data class EndpointGeofenceGetRegistration(
	/**
	 * Unique AVM Geofencing identifier
	 */
	@ConfigKey("UID")
	val UID: String,

	/**
	 * Return the UID of the geofence you want to register to
	 */
	@ConfigKey("geofenceZoneUid")
	val geofenceZoneUid: String? = null,

	/**
	 * Return the registered AppRegistrationId which can be the Android SSAID or the Apple VendorIdentifier
	 */
	@ConfigKey("appRegistrationId")
	val appRegistrationId: String? = null,

	@ConfigKey("geofenceState")
	val geofenceState: GeofenceState? = null,

	/**
	 * Return the last time the mobile device entered the geofence; 0 if no previous event was found or no triggering yet.
	 * This value is in seconds
	 */
	@ConfigKey("lastEnterTime")
	val lastEnterTime: Int? = null,

	/**
	 * Return the last time the mobile device left the geofence; 0 if no previous event was found or no triggering yet.
	 * This value is in seconds
	 */
	@ConfigKey("lastLeaveTime")
	val lastLeaveTime: Int? = null,
) : Serializable {
	/**
	 * Geofence state reported for this registration, used only when reading a registration back.
	 */
	enum class GeofenceState {
		/**
		 * Each constant maps to the lowercase string given in its ConfigKey, so renaming a
		 * constant does not change the value on the wire.
		 */
		@ConfigKey("entered")
		ENTERED,
		@ConfigKey("left")
		LEFT,
		/**
		 * Fallback value for a state reported as unknown; lastEnterTime and lastLeaveTime are read
		 * separately.
		 */
		@ConfigKey("unknown")
		UNKNOWN
	}
	
}
