/*
 * Holds the state of a box search screen: the config, search and display states and the set of
 * found boxes come in through the constructor. The setup step is exposed as a read-only StateFlow
 * that starts at CONNECT_TO_WIFI. The step methods only replace that flow's value, so collectors
 * of screenState see each change. The other flags are plain mutable properties that other code
 * reads and writes without any notification. Instances are built through VIEW_MODEL_INITIALIZER,
 * which takes all four constructor arguments from CreationExtras.
 */
package boxsearch

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.box.BoxInfo
import de.zalriza.fundamentals.boxsearch.api.models.BoxSearchConfig
import de.zalriza.android.avm_qr_code_scanner.WifiQrPayload
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class BoxSearchViewModel(
    val config: BoxSearchConfig,
    var searchState: SearchState,
    var displayState: DisplayState,
    var foundBoxes: MutableSet<BoxInfo>,
) : ViewModel() {
    private val mutableScreenState =
        MutableStateFlow(SetupStep.CONNECT_TO_WIFI)
    val screenState: StateFlow<SetupStep> = mutableScreenState.asStateFlow()

    var qrScanner: WifiQrPayload? = null
    var isSearchRunning: Boolean = false
    /**
     * Copied once from config at construction, so later changes to this flag leave config
     * untouched.
     */
    var isAutoStart: Boolean = config.isAutoStart
    var isWifiConnected: Boolean = false
    var isGuestAccess: Boolean = false

    fun showConnectToWifi() {
        mutableScreenState.value =
            SetupStep.CONNECT_TO_WIFI
    }

    fun startQrCodeScan() {
        mutableScreenState.value =
            SetupStep.QR_CODE_SCAN
    }

    fun startProcessingQrData() {
        mutableScreenState.value =
            SetupStep.PROCESS_QR_CODE_DATA
    }

    /**
     * Sets the same step as showConnectToWifi; the two differ only in name.
     */
    fun resetToConnectToWifi() {
        mutableScreenState.value =
            SetupStep.CONNECT_TO_WIFI
    }

    enum class SearchState {
        IDLE,
        DONE,
        SEARCHING,
    }

    enum class DisplayState {
        EMPTY,
        SETUP_TYPE_SELECTION,
        INITIAL_SETUP_ONBOARDING,
        WIFI_ALREADY_EXISTS,
        LIST,
        ERROR_NO_WIFI,
        ERROR_NO_CONNECTION,
        NO_BOX_FOUND,
        LOGIN,
        INITIAL_BOX_SETUP,
        ERROR_LIMITED_NETWORK,
    }

    enum class SetupStep {
        CONNECT_TO_WIFI,
        QR_CODE_SCAN,
        PROCESS_QR_CODE_DATA,
    }

    companion object {
        val SEARCH_STATE_KEY: CreationExtras.Key<SearchState> =
            object : CreationExtras.Key<SearchState> {}
        val DISPLAY_STATE_KEY: CreationExtras.Key<DisplayState> =
            object : CreationExtras.Key<DisplayState> {}
        val FOUND_BOXES_KEY: CreationExtras.Key<MutableSet<BoxInfo>> =
            object : CreationExtras.Key<MutableSet<BoxInfo>> {}
        val CONFIG_KEY: CreationExtras.Key<BoxSearchConfig> =
            object : CreationExtras.Key<BoxSearchConfig> {}
        /**
         * Every key must be present in the CreationExtras given to the provider, because a missing
         * one makes its non-null cast throw when the model is created.
         */
        val VIEW_MODEL_INITIALIZER: ViewModelProvider.Factory =
            viewModelFactory {
                initializer {
                    BoxSearchViewModel(
                        this[CONFIG_KEY] as BoxSearchConfig,
                        this[SEARCH_STATE_KEY] as SearchState,
                        this[DISPLAY_STATE_KEY] as DisplayState,
                        this[FOUND_BOXES_KEY] as MutableSet<BoxInfo>,
                    )
                }
            }
    }
}
