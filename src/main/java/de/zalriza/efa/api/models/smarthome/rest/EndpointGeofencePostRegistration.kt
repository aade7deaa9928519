package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

/**
 * Geofence Info of their dependency
 */
data class EndpointGeofencePostRegistration(
	/**
	 * Unique AVM Geofencing identifier
	 */
	@ConfigKey("UID")
	val UID: String,

	/**
	 * The registered UID of the geofence
	 */
	@ConfigKey("geofenceZoneUid")
	val geofenceZoneUid: String,

	/**
	 * The registered AppRegistrationId which can be the Android SSAID or the Apple VendorIdentifier
	 */
	@ConfigKey("appRegistrationId")
	val appRegistrationId: String,
) : Serializable {
	
}
