package de.zalriza.android.fritzapp.callhistory

import app.box.model.BoxCallList
import app.box.model.ContactBook
import de.zalriza.android.core.livedata.BlockedNumbersLiveData
import de.zalriza.android.core.livedata.IncomingNumbersLiveData
import de.zalriza.android.core.livedata.PhoneBookSource
import de.zalriza.android.core.livedata.PhoneNumberSet

/**
 * Parameters for loading the call history that is subject of the presentation.
 * Constructs a model with the current live data values by default.
 *
 * @param loadContext The context in which the call history is loaded
 * @param callLog The call log underlying the information presented
 * @param phoneBook Phone book from which the caller name may be taken
 * @param phoneNumbers Phone numbers of this system
 * @param blockedNumbers Phone book restricted to blocked phone numbers
 * @param canChangeIsBlocked Whether the blocking status may be set/reset
 */
class CallHistoryParams(
    val loadContext: CallHistoryLoadContext,
    val callLog: BoxCallList?,
    val phoneBook: ContactBook? = PhoneBookSource.value,
    val phoneNumbers: PhoneNumberSet? = IncomingNumbersLiveData.value,
    val blockedNumbers: ContactBook? = BlockedNumbersLiveData.value,
    val canChangeIsBlocked: Boolean = BlockedNumbersLiveData.isPhonebookCached,
) {
    /**
     * Identity comparison: true only for the same instance, and false for null because loadContext
     * is non-null.
     */
    fun isLoadContext(oneOfLoadContexts: CallHistoryLoadContext?): Boolean {
        return loadContext === oneOfLoadContexts
    }
}
