/*
 * Wraps one audio route of a call as a type plus an optional name, built either from a
 * CallAudioState route constant or from a CallEndpoint. Each factory stores the platform value it
 * came from in a private field, set through extensions that are private to the companion. So
 * routeValue can be read only on routes from fromCallAudioState and endpoint only on routes from
 * fromEndpoint; reading the other throws IllegalStateException.
 */
package de.zalriza.android.fritzapp.telephony.service

import android.telecom.CallAudioState
import android.telecom.CallEndpoint

/**
 * Represents a way of routing audio to and from a call.
 */
@Suppress("unused")
class AudioRoute private constructor(
	val type: AudioRouteType,
	val name: String = ""
) {
	var isSelected = false

	private var _routeValue: Int? = null
	private var _endpoint: CallEndpoint? = null

	val routeValue: Int
		get() = _routeValue ?: throw IllegalStateException("Required value was null.")
	val endpoint: CallEndpoint
		get() = _endpoint ?: throw IllegalStateException("Required value was null.")

	/**
	 * Earpiece and speaker count as internal; Bluetooth and wired headsets do not.
	 */
	val isInternalRoute: Boolean
		get() = type == AudioRouteType.PHONE || type == AudioRouteType.SPEAKER

	override fun toString(): String {
		// Gives e.g. "SPEAKER" for an unnamed route and "BLUETOOTH:Headset" when a name is set.
		return type.toString() + if (name.isEmpty()) "" else ":$name"
	}

	@Suppress("unused")
	enum class AudioRouteType {
		PHONE,
		SPEAKER,
		BLUETOOTH,
		WIRED_HEADSET
	}

	///////////
	// FACTORY
	///////////
	companion object Factory {

		/**
		 * Single shared instance with neither routeValue nor endpoint set, so both getters throw
		 * on it.
		 */
		private val DEFAULT_ROUTE = AudioRoute(AudioRouteType.PHONE)

		private fun AudioRoute.setRouteValue(value: Int?) {
			_routeValue = value
		}

		private fun AudioRoute.setEndpoint(value: CallEndpoint?) {
			_endpoint = value
		}

		val defaultRoute: AudioRoute
			get() {
				return DEFAULT_ROUTE
			}

		/**
		 * Route constants other than the four handled ones give null instead of a route.
		 */
		fun fromCallAudioState(callAudioStateRoute: Int, name: String): AudioRoute? {
			val route = when (callAudioStateRoute) {
				CallAudioState.ROUTE_EARPIECE -> AudioRouteType.PHONE
				CallAudioState.ROUTE_SPEAKER -> AudioRouteType.SPEAKER
				CallAudioState.ROUTE_BLUETOOTH -> AudioRouteType.BLUETOOTH
				CallAudioState.ROUTE_WIRED_HEADSET -> AudioRouteType.WIRED_HEADSET
				else -> null
			}
			if (route != null) {
				return AudioRoute(route, name).also { it.setRouteValue(callAudioStateRoute) }
			}
			return null
		}

		/**
		 * The endpoint's name becomes the route name; unhandled endpoint types give null.
		 */
		fun fromEndpoint(callEndpoint: CallEndpoint): AudioRoute? {
			val route = when (callEndpoint.endpointType) {
				CallEndpoint.TYPE_EARPIECE -> AudioRouteType.PHONE
				CallEndpoint.TYPE_SPEAKER -> AudioRouteType.SPEAKER
				CallEndpoint.TYPE_BLUETOOTH -> AudioRouteType.BLUETOOTH
				CallEndpoint.TYPE_WIRED_HEADSET -> AudioRouteType.WIRED_HEADSET
				else -> null
			}
			if (route != null) {
				return AudioRoute(
					route,
					callEndpoint.endpointName.toString()
				).also { it.setEndpoint(callEndpoint) }
			}
			return null
		}
	}
}
