/*
 * Blocks and unblocks numbers on the connected box, and reaches telephony features through
 * reflection. Block and unblock first check the cached blocked-number list. They act only when the
 * phonebook is cached and the number is absent (for block) or matched (for unblock). The box call
 * runs only in a connected state, and any exception is logged and reported through
 * NumberBlockDialogFragment. Telephony classes are looked up by name at run time, so a missing
 * module yields false instead of failing to link.
 */
package app.core

import android.content.Context
import androidx.fragment.app.FragmentManager
import de.zalriza.android.core.boxconnection.BoxConnectionManager
import de.zalriza.android.core.boxconnection.state.IBoxConnectionStateConnected
import de.zalriza.android.core.livedata.BlockedNumbersLiveData
import de.zalriza.android.fundamentals.logger.FileLogger

object NumberBlocker {
    private fun blockNumberOnBox(number: String) {
        val boxState = BoxConnectionManager.boxConnectionState.value
        // When the box is not connected, this does nothing and raises nothing, so no dialog
        // appears.
        if (boxState is IBoxConnectionStateConnected) {
            boxState.efaClient.soapClient.blockNumber(number)
        }
    }

    private fun unblockNumberOnBox(number: String) {
        val boxState = BoxConnectionManager.boxConnectionState.value
        if (boxState is IBoxConnectionStateConnected) {
            boxState.efaClient.soapClient.unblockNumber(number)
        }
    }

    private fun runBoxAction(fragmentManager: FragmentManager, logTag: String?, block: () -> Unit) {
        try {
            block()
        } catch (e: Exception) {
            // Any exception from the action, including a failing SOAP call, is logged and shown as
            // a dialog instead of propagating.
            FileLogger.error(logTag, "failed blocking or unblocking number", e)
            NumberBlockDialogFragment.show(fragmentManager)
        }
    }

    fun blockNumber(fragmentManager: FragmentManager, number: String, logTag: String?) {
        // When the phonebook is not cached, this is null. The check below then compares null with
        // false, so nothing is blocked.
        val blockedNumbers = if (BlockedNumbersLiveData.isPhonebookCached) {
            BlockedNumbersLiveData
        } else {
            null
        }

        // Comparing with false also skips the action when the list value is null or already holds
        // the number. Example: a cached list without 123 gives hasNumber false, so blocking runs.
        if (blockedNumbers?.getValue()?.hasNumber(number) == false) {
            FileLogger.info(logTag, "block number")
            runBoxAction(fragmentManager, logTag) { blockNumberOnBox(number) }
        }
    }

    fun isTelephonyAvailable(context: Context): Boolean {
        try {
            val starter = Class.forName("de.zalriza.android.fritzapp.telephony.service.TelephonyServiceStarter")
            // Reads the object's INSTANCE field and invokes isTelecomApiAvailable on it. A missing
            // class, field or method, or a non-Boolean result, is logged and yields false.
            return starter.getMethod("isTelecomApiAvailable", Context::class.java)
                .invoke(starter.getField("INSTANCE").get(null), context) as Boolean
        } catch (error: ReflectiveOperationException) {
            FileLogger.error("Box-Connectivity", "Failed invoking telephony module", error)
        } catch (error: ClassCastException) {
            FileLogger.error("Box-Connectivity", "Failed invoking telephony module", error)
        }

        return false
    }

    fun startOutgoingCall(
            fragmentManager: FragmentManager,
            context: Context,
            number: String,
            trackingSourceTag: String
    ): Boolean {
        try {
            val starter = Class.forName("de.zalriza.android.fritzapp.telephony.utils.OutgoingCallStarter")
            starter
                    .getMethod(
                            "startOutgoingIfPossible",
                            FragmentManager::class.java,
                            Context::class.java,
                            String::class.java,
                            String::class.java
                    )
                    .invoke(
                            starter.getField("INSTANCE").get(null),
                            fragmentManager,
                            context,
                            number,
                            trackingSourceTag
                    )

            // True means the method was found and returned without throwing. Any value it returns
            // is ignored, so true does not show that a call started.
            return true
        } catch (error: ReflectiveOperationException) {
            FileLogger.error("Box-Connectivity", "Failed invoking telephony module", error)
        }

        return false
    }

    fun unblockNumber(fragmentManager: FragmentManager, number: String, logTag: String?) {
        val blockedNumbers = if (BlockedNumbersLiveData.isPhonebookCached) {
            BlockedNumbersLiveData
        } else {
            null
        }

        // The number sent to the box is matchNumber's result, not the raw input. When matchNumber
        // returns null, or the list is not cached, nothing happens.
        blockedNumbers?.value?.matchNumber(number)?.let { matchedNumber ->
            FileLogger.info(logTag, "unblock number")
            runBoxAction(fragmentManager, logTag) { unblockNumberOnBox(matchedNumber) }
        }
    }
}
