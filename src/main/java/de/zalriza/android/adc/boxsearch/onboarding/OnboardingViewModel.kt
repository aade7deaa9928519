/*
 * Holds the onboarding progress as a StateFlow of OnboardingStep and runs a seconds timer in
 * viewModelScope that reports box-search timeouts. startBoxSearchWithTimeout starts the timer with
 * two callbacks: one fires at the WiFi suggestion tick and one at the final tick. onSearchDone
 * cancels the timer early, and starting it again replaces any timer that is running. The view
 * model also picks a user name from a list, preferring a user flagged isFritzUser.
 */
package de.zalriza.android.adc.boxsearch.onboarding

import de.zalriza.android.fundamentals.logger.FileLogger as Logger
import app.box.UserData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * ViewModel for the OnboardingScreen.
 * Manages the timer for the box search with proper lifecycle handling.
 */
class OnboardingViewModel : ViewModel() {
    var boxSearchFinished = false

    enum class OnboardingStep {
        PROCESS_QR_CODE_DATA,
        WIFI_CONNECTED,
        BOX_FOUND,
    }

    companion object {
        private const val TAG = "OnboardingViewModel"
    }

    private var timerJob: Job? = null

    var selectedUserName = ""

    private val timeoutSeconds = 15 // [s]
    private val wifiSuggestionTick = 8 // [s]
    private val boxSearchTimeoutTick = timeoutSeconds // [s]

    private val _step = MutableStateFlow(OnboardingStep.PROCESS_QR_CODE_DATA)
    val step: StateFlow<OnboardingStep> = _step.asStateFlow()

    var connectionCheckEnabled: Boolean = false

    /**
     * Emits 0 through timeoutSeconds inclusive, each after a one-second delay. With 15 this gives
     * 16 ticks: tick 0 at about 1 s, tick 8 at about 9 s and tick 15 at about 16 s.
     */
    private fun startTimer(onTimeTick: (Int) -> Unit) {
        // Cancels any earlier timer first, so two timers never run at once and never deliver
        // duplicate ticks.
        stopTimer()
        Logger.log(TAG, "startTimer() with timeout of $timeoutSeconds seconds")

        val timeoutFlow =
            (
                0 until timeoutSeconds + 1
            ).asFlow().onEach {
                Logger.log(TAG, "timeout: $it seconds from $timeoutSeconds seconds past")
                delay(1000)
                onTimeTick(it)
            }

        // launch the flow locally within the viewModelScope
        timerJob = viewModelScope.launch {
            timeoutFlow.onCompletion { cause: Throwable? ->
                if (cause != null) {
                    // normally the job was canceled
                    Logger.log(TAG, "timer was canceled")
                }
            }.collect()
        }
    }

    private fun stopTimer() {
        Logger.log(TAG, "stopTimer()")
        timerJob?.cancel()
        // Clearing the reference means a repeated call does nothing.
        timerJob = null
    }

    /**
     * Returns null for an empty list. Otherwise it returns the first user with isFritzUser, or the
     * first entry if none has it; for example, [a, b(fritz)] gives b's name. The result is only
     * returned, and selectedUserName is not set here.
     */
    fun selectUserName(userList: List<UserData>): String? {
        return if (userList.isEmpty()) {
            null
        } else {
            val selectedUser = userList.firstOrNull { it.isFritzUser } ?: userList.first()
            selectedUser.userName
        }
    }

    fun onWifiConnected() {
        _step.value = OnboardingStep.WIFI_CONNECTED
    }

    fun onSearchDone() {
        Logger.log(TAG, "onSearchDone()")
        stopTimer()
    }

    fun showQrCodeProcessing() {
        _step.value = OnboardingStep.PROCESS_QR_CODE_DATA
    }

    fun startBoxSearchWithTimeout(
        onWifiSuggestionTimeout: () -> Unit,
        onBoxSearchTimeout: () -> Unit,
    ) {
        Logger.log(TAG, "startBoxSearchWithTimeout()")
        // Only ticks 8 and 15 trigger a callback, each once per timer run, and all other ticks are
        // ignored.
        startTimer { sec ->
            when (sec) {
                wifiSuggestionTick -> {
                    Logger.log(TAG, "startBoxSearchWithTimeout() triggers onWifiSuggestionTimeout()")
                    onWifiSuggestionTimeout() // show the WiFi suggestion in the ui
                }

                boxSearchTimeoutTick -> {
                    Logger.log(TAG, "startBoxSearchWithTimeout() triggers onBoxSearchTimeout()")
                    onBoxSearchTimeout() // notify the ui that the box search finished
                }
            }
        }
    }
}
