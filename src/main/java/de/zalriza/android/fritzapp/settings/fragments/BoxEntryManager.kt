/*
 * Keeps the box rows of a settings category in step with the known boxes, indexing each
 * MultiBoxEntryPreference by its box's udn. The constructor strips any such rows already in the
 * category, so the map and the category start out consistent. addBox creates a row once per id and
 * falls back to updateBox for ids already present; removeStaleBoxes drops rows whose id is no
 * longer listed. Every public method is synchronized on the instance.
 */
package de.zalriza.android.fritzapp.settings.fragments

import androidx.preference.PreferenceCategory
import app.telbevia.model.ConnectionStatus
import app.telbevia.model.TelbeViaInfo
import de.zalriza.android.adc.preferences.screen.MultiBoxEntryPreference
import app.box.model.BoxDevice
import java.net.URL

class BoxEntryManager(parent: PreferenceCategory) {
    
    private val category: PreferenceCategory = parent
    /**
     * Maps udn to its row; only rows added through addBox appear here.
     */
    private val boxPreferences = mutableMapOf<String, MultiBoxEntryPreference>()
    
    init {
        clearEntries()
    }
    
    /**
     * Clears [boxPreferences] and removes all [MultiBoxEntryPreference]s from the category.
     */
    @Synchronized
    private fun clearEntries() {
        boxPreferences.clear()
        
        // build list first
        val prefs = mutableListOf<MultiBoxEntryPreference>()
        // Removing inside this index loop would shift later preferences down and skip some, hence
        // the two passes.
        for (i in 0 until category.preferenceCount) {
            category.getPreference(i)
                ?.let { preference ->
                    if (preference is MultiBoxEntryPreference) {
                        prefs.add(preference)
                    }
                }
        }
        
        // remove them from the category
        for (mbep in prefs) {
            category.removePreference(mbep)
        }
    }
    
    /**
     * Removes every box entry whose id is not contained in [boxIds].
     *
     * @param boxIds the UDNs of the boxes to keep
     */
    @Synchronized
    fun removeStaleBoxes(boxIds: List<String>) {
        // Example: keys {A, B, C} and boxIds [A, C] give {B}; ids in boxIds without a row are
        // ignored.
        val toRemove = boxPreferences.keys.subtract(boxIds.toSet())
        for (key in toRemove) {
            boxPreferences.remove(key)
                ?.let { category.removePreference(it) }
        }
    }
    
    /**
     * Creates a [TelbeViaInfo] object out of the specified data
     * to pass on to the MultiBoxEntryPreference.
     * The host is only shown while connected.
     */
    private fun buildBoxEntry(
        boxData: BoxDevice,
        telbeViaConnectionStatus: ConnectionStatus,
        isSelected: Boolean,
        isConnected: Boolean
    ): TelbeViaInfo {
        return TelbeViaInfo(
            boxData.modelName,
            boxData.location.takeIf { isConnected }?.let { URL(it).host } ?: "",
            telbeViaConnectionStatus,
            isSelected,
            boxData.friendlyName,
            false
        )
    }
    
    @Synchronized
    fun updateBox(
        boxData: BoxDevice,
        telbeViaConnectionStatus: ConnectionStatus,
        isSelected: Boolean,
        isConnected: Boolean
    ) {
        // An unknown udn is a no-op; only the existing row's state is replaced.
        boxPreferences[boxData.udn]
            ?.state
            ?.updateTelbeVia(buildBoxEntry(boxData, telbeViaConnectionStatus, isSelected, isConnected))
    }
    
    @Synchronized
    fun addBox(
        boxData: BoxDevice,
        telbeViaConnectionStatus: ConnectionStatus,
        isSelected: Boolean,
        isConnected: Boolean,
        onClick: ((String) -> Unit),
        onClickDetails: ((String) -> Unit)
    ) {
        val id = boxData.udn
        // A known id only gets its data refreshed; the onClick and onClickDetails passed now are
        // dropped, and the row keeps its first callbacks.
        if (boxPreferences.containsKey(id)) {
            updateBox(boxData, telbeViaConnectionStatus, isSelected, isConnected)
            return
        }
        
        val entry = buildBoxEntry(boxData, telbeViaConnectionStatus, isSelected, isConnected)
        MultiBoxEntryPreference(category.context, entry)
            .apply {
                // Both lambdas capture the udn, so callers receive the box id rather than the row.
                onDelete = { onClick(id) }
                onConfigure = { onClickDetails(id) }
            }
            .takeIf {
                // The row is stored in the map only when addPreference returns true, so a rejected
                // add leaves nothing to update or remove later.
                category.addPreference(it)
            }
            ?.let {
                boxPreferences[id] = it
            }
    }
}
