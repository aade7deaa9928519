/*
 * Holds the state of one TelbeVia device for the UI as a StateFlow of TelbeViaDetails, which is
 * replaced whole on every update. The screen collects stateFlow, and callers change it through
 * updateTelbeVia by naming only the fields they want to change.
 */
package app.telbevia

import androidx.lifecycle.ViewModel
import app.telbevia.model.ConnectionStatus
import app.telbevia.model.TelbeViaDetails
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class TelbeViaViewModel : ViewModel() {

    /**
     * Until the first update, the state holds empty strings, an UNKNOWN connection, nothing
     * selected and external links enabled.
     */
    private val _stateFlow = MutableStateFlow(
        TelbeViaDetails(
            telbeViaModel = "",
            telbeViaIp = "",
            connectionStatus = ConnectionStatus.UNKNOWN,
            isSelected = false,
            telbeViaName = "",
            isMeshSetProduct = false,
            telbeViaOsVersion = "",
            telbeViaBranoLiaAddress = "",
            isExternalLinkEnabled = true
        )
    )
    /**
     * This is a read-only view, so only updateTelbeVia can replace the state.
     */
    val stateFlow: StateFlow<TelbeViaDetails> get() = _stateFlow

    /**
     * Each default reads the current value at call time, so updateTelbeVia(isSelected = true)
     * copies every other field unchanged. A null name can be passed, unlike the other strings.
     */
    fun updateTelbeVia(
        telbeViaName: String? = _stateFlow.value.telbeViaName,
        telbeViaModel: String = _stateFlow.value.telbeViaModel,
        telbeViaOsVersion: String = _stateFlow.value.telbeViaOsVersion,
        telbeViaIp: String = _stateFlow.value.telbeViaIp,
        telbeViaBranoLiaAddress: String = _stateFlow.value.telbeViaBranoLiaAddress,
        connectionStatus: ConnectionStatus = _stateFlow.value.connectionStatus,
        isSelected: Boolean = _stateFlow.value.isSelected,
        isMeshSetProduct: Boolean = _stateFlow.value.isMeshSetProduct,
        isExternalLinkEnabled: Boolean = _stateFlow.value.isExternalLinkEnabled
    ) {
        _stateFlow.value = TelbeViaDetails(
            telbeViaModel = telbeViaModel,
            telbeViaIp = telbeViaIp,
            connectionStatus = connectionStatus,
            isSelected = isSelected,
            telbeViaName = telbeViaName,
            isMeshSetProduct = isMeshSetProduct,
            telbeViaOsVersion = telbeViaOsVersion,
            telbeViaBranoLiaAddress = telbeViaBranoLiaAddress,
            isExternalLinkEnabled = isExternalLinkEnabled
        )
    }
}
