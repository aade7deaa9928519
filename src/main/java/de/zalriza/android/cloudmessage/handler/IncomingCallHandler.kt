/*
 * Handles a call cloud message. It logs the payload and any late delivery, then drops the message
 * if there is no context or the call-messages setting is off. On Android 12 and later it also
 * drops a message that arrived without high priority. Otherwise it starts the telephony service
 * for the given udn. If starting throws, it logs the error and shows a service start error
 * notification.
 */
package de.zalriza.android.cloudmessage.handler

import messages.CallMessage
import payload.MessageAdapter
import payload.MessageData
import app.core.NotificationHelper
import android.content.Context
import android.os.Build
import de.zalriza.android.fritzapp.telephony.service.TelephonyServiceStarter
import de.zalriza.android.fundamentals.logger.FileLogger
import preferences.PreferenceDefaults
import settings.SettingKeys
import app.contacts.PreferenceStore

class IncomingCallHandler : CloudMessageHandler<CallMessage>() {
    private val TAG = "IncomingCallMessageHandler"
    private val messageAdapter: MessageAdapter<CallMessage> = MessageAdapter(CallMessage::class.java)

    private fun logDeliveryDelay(cloudMessageTimestamp: Long) {
        // Difference between now and the message's timestamp, in milliseconds. The warning divides
        // by 1000 with integer division, so a delay of 3500 ms is reported as 3 seconds.
        val delay = System.currentTimeMillis() - cloudMessageTimestamp
        // Only delays of more than two seconds are logged.
        if (delay > 2_000) {
            FileLogger.logWarnWithTag(
                "FCM",
                "cloud message delivery might have taken too long (timestamp difference is " + delay / 1000 + " seconds)"
            )
        }
    }

    override fun handle(
        data: MessageData<CallMessage>,
        udn: String,
        isPriorityHigh: Boolean,
        context: Context?
    ) {
        FileLogger.logInfoWithTag("FCM", data.toString())
        // Runs before the context check, so a late delivery is logged even for messages that are
        // then dropped.
        logDeliveryDelay(data.timestamp.time)
        if (context == null) {
            return
        }
        if (!PreferenceStore(context).getBooleanOrResource(
                SettingKeys.OPTION_CALL_MESSAGES,
                PreferenceDefaults.OPTION_CALL_MESSAGES
            )
        ) {
            FileLogger.logInfoWithTag("FCM", "Settings: ignore incoming calls")
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !isPriorityHigh) {
            FileLogger.logWarnWithTag(
                "FCM",
                "cloud message's priority has been downgraded, ignore incoming call"
            )
            return
        }
        // A disabled incoming-call notification only produces a warning; the service is still
        // started.
        val notificationsEnabled = NotificationHelper(context).isIncomingCallsEnabled()
        if (!notificationsEnabled) {
            FileLogger.logWarnWithTag(TAG, "Notifications are not enabled!")
        }
        try {
            TelephonyServiceStarter.startOnIncomingCall(context, udn)
        } catch (e: Exception) {
            FileLogger.logErrorWithThrowable("FCM", e.message, e)
            NotificationHelper(context).showServiceStartError()
            return
        }
    }

    override fun getPayloadType(): MessageAdapter<CallMessage> {
        return messageAdapter
    }
}
