/*
 * Blind settings mapped to JSON through Gson. state must be passed when building an instance in
 * Kotlin, and every other field is a nullable var that defaults to null. The Boolean flags are
 * nullable, so an unset flag stays distinct from false, and lamellarSlatRuntime uses BigDecimal so
 * its decimal digits are kept exactly.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable
import java.math.BigDecimal

data class IFBlindConfig (
	@ConfigKey(value = "state")
	var state: StateGenericState,
	@ConfigKey(value = "blindState")
	var blindState: StateBlindState? = null,
	@ConfigKey(value = "blindAction")
	var blindAction: HelperBlindAction? = null,
	@ConfigKey(value = "flyScreenProtection")
	var flyScreenProtection: Boolean? = null,
	@ConfigKey(value = "freezeProtection")
	var freezeProtection: Boolean? = null,
	@ConfigKey(value = "endPositions")
	var endPositions: HelperEndPositions? = null,
	@ConfigKey(value = "currentSensingEnabled")
	var currentSensingEnabled: Boolean? = null,
	@ConfigKey(value = "lamellarEnabled")
	var lamellarEnabled: Boolean? = null,
	@ConfigKey(value = "lamellarSlatRuntime")
	var lamellarSlatRuntime: BigDecimal? = null
) : Serializable
