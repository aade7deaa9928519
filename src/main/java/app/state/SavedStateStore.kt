/*
 * Keeps keyed state that savedStateProvider turns into a sanitized Bundle. putState writes the map
 * and pushes the value into any flow registered under that key; building a bundle first copies the
 * current values of savedStateFlows and then of the providers into the map.
 */
package app.state

import android.os.Bundle
import bundle.BundleUtils
import kotlinx.coroutines.flow.MutableStateFlow
import savedstate.BundleHelper
import savedstate.SavedStateProviders

internal class SavedStateStore(
    initialState: Map<String, Any?> = emptyMap(),
) {
    val state = initialState.toMutableMap()
    private val savedStateProviders = mutableMapOf<String, SavedStateProviders.Provider>()
    private val stateFlows = mutableMapOf<String, MutableStateFlow<Any?>>()
    val savedStateFlows = mutableMapOf<String, MutableStateFlow<Any?>>()

    // Copies the current flow and provider values into the state before turning it into a bundle.
    private fun buildBundle(): Bundle {
        savedStateFlows.toMap().forEach { (key, flow) ->
            putState(key, flow.value)
        }
        // Providers run after flows, so on a shared key the provider's value is the one saved.
        savedStateProviders.toMap().forEach { (key, provider) ->
            putState(key, provider.provide())
        }
        return BundleUtils.createBundle(
            *state.map { it.key to it.value }.toTypedArray()
        ).apply(BundleHelper::sanitize)
    }

    fun <T> putState(key: String, value: T) {
        state[key] = value
        stateFlows[key]?.value = value
        savedStateFlows[key]?.value = value
    }

    val savedStateProvider = SavedStateProviders.Provider(::buildBundle)
}
