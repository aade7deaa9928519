package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

/**
 * Get this body data by removing the QR prefix
 */
data class EndpointInstallCode(
	/**
	 * The device serial identifier given by ZigBee.
	 */
	@ConfigKey("serial")
	val serial: String,

	/**
	 * The install code of the ZigBee module, is used for authentication
	 */
	@ConfigKey("installCode")
	val installCode: String,

	/**
	 * The deviceAddress of your node
	 */
	@ConfigKey("deviceAddress")
	val deviceAddress: String,
) : Serializable {
	
}
