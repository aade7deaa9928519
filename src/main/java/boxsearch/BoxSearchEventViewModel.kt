/*
 * Holds the box search error state for every fragment of one activity. A screen calls
 * updateErrorScenario, the error screen observes errorScenario, and its buttons call the click
 * methods. Each click method fires a SingleLiveEvent, which an observer receives once instead of
 * again after rotation. Because errorScenario is ordinary LiveData, it keeps the last scenario for
 * new observers.
 */
package boxsearch

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import de.zalriza.android.fundamentals.architecture.SingleLiveEvent

/**
 * Shared by the box search screens of one activity: the error that the error screen shows and the
 * one-shot events of its buttons.
 */
class BoxSearchEventViewModel : ViewModel() {

    enum class NetworkType {
        NO_WLAN,
        CONNECTION_INTERRUPTED,
        CONNECTION_LIMITED,
        NO_BOX,
        /**
         * Matches no scenario; used only when the button is pressed before any scenario was set.
         */
        NONE,
    }

    /**
     * Several scenarios share one network type. For example, WIFI_DISABLED and
     * WIFI_LOST_DURING_SEARCH both give NO_WLAN, so the button event can't tell them apart.
     */
    enum class ErrorScenario(val networkType: NetworkType) {
        NO_BOX_FOUND(NetworkType.NO_BOX),
        NO_BOX_FOUND_AFTER_ONBOARDING(NetworkType.NO_BOX),
        WIFI_DISABLED(NetworkType.NO_WLAN),
        WIFI_DISABLED_AFTER_ONBOARDING(NetworkType.NO_WLAN),
        WIFI_LOST_DURING_SEARCH(NetworkType.NO_WLAN),
        CONNECTION_LOST_DURING_LOGIN(NetworkType.CONNECTION_INTERRUPTED),
        CONNECTION_LIMITED(NetworkType.CONNECTION_LIMITED),
    }

    /** The error screen's button was pressed while the error of [networkType] was shown. */
    class ErrorEvent(val networkType: NetworkType)

    private val mutableErrorScenario = MutableLiveData<ErrorScenario?>()
    val errorScenario: LiveData<ErrorScenario?> = mutableErrorScenario

    val errorEvent = SingleLiveEvent<ErrorEvent?>()
    val snackbarMessage = SingleLiveEvent<Int?>()
    val showIpInputEvent = SingleLiveEvent<Unit>()
    val startOnboardingEvent = SingleLiveEvent<Unit>()

    fun updateErrorScenario(errorScenario: ErrorScenario) {
        // LiveData's value setter must run on the main thread.
        mutableErrorScenario.value = errorScenario
    }

    fun onErrorButtonClicked() {
        // Uses the last scenario set: after updateErrorScenario(NO_BOX_FOUND_AFTER_ONBOARDING) the
        // event carries NO_BOX, and with none set it carries NONE.
        errorEvent.value = ErrorEvent(mutableErrorScenario.value?.networkType ?: NetworkType.NONE)
    }

    fun onIpInputClicked() {
        showIpInputEvent.value = Unit
    }

    fun onOnboardingClicked() {
        startOnboardingEvent.value = Unit
    }
}
