package app.preferences

import androidx.lifecycle.ViewModel
import app.telbevia.model.ConnectionStatus
import app.telbevia.model.TelbeViaInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class MultiBoxViewModel : ViewModel() {
    /**
     * Blank placeholder shown until updateTelbeVia is first called, with status UNKNOWN and no
     * mesh or default-box flag.
     */
    private val initialState = TelbeViaInfo(
        displayName = "",
        telbeViaModel = "",
        telbeViaConnectionStatus = ConnectionStatus.UNKNOWN,
        isMeshSetProduct = false,
        telbeViaIp = "",
        isSelectedDefaultBox = false,
    )
    private val stateFlow: MutableStateFlow<TelbeViaInfo> = MutableStateFlow(initialState)

    /**
     * Read-only view of the state so callers can observe it but only updateTelbeVia can change it.
     */
    val getStateFlow: StateFlow<TelbeViaInfo> get() = stateFlow

    fun updateTelbeVia(telbeVia: TelbeViaInfo) {
        // Replaces the whole info object; an update equal to the current value causes no new
        // emission from the StateFlow.
        stateFlow.value = telbeVia
    }
}
