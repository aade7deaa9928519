package app.core

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.branding.AppInfo
import app.contacts.PreferenceStore
import app.database.ConnectionIcons
import app.database.PreferenceKeys
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Handles Android notification management.
 *
 * Channels:
 *
 *   incoming_calls_3  - ID 4: incoming calls, with ringtone
 *   foreground        - ID 3: registration status of the foreground service
 *   calls             - ID 5: dialing and active calls (no sound)
 */
class NotificationHelper(
    private val context: Context
) {
    /**
     * Process-wide flag, so the channels are set up by the first instance only; later instances
     * skip all channel work.
     */
    companion object {
        private val channelsCreated = AtomicBoolean(false)

        /**
         * Legacy channel IDs that are deleted when the channels are created.
         */
        private val legacyChannelIds = listOf(
            "service",
            "foregroundservice",
            "activecalls",
            "missedcalls",
            "incoming_calls",
            "incoming_calls_2",
        )

    }
    /**
     * Lazy, so the manager isn't fetched until the first channel or notification call.
     */
    private val managerCompat: NotificationManagerCompat by lazy {
        NotificationManagerCompat.from(context)
    }

    init {
        // Channels must exist before any notification is posted on them, so every instance tries
        // to create them on construction.
        createNotificationChannels()
    }

    /**
     * Cancels the foreground service notification (ID 3).
     */
    fun cancelForegroundNotification() {
        cancelNotification(3)
    }

    /**
     * Cancels a specific notification by ID.
     */
    fun cancelNotification(notificationId: Int) {
        managerCompat.cancel(notificationId)
    }

    /**
     * Creates the notification channels once per process.
     *
     * - `incoming_calls_3` - incoming calls, IMPORTANCE_MAX, plays the ringtone.
     * - `foreground` - registration status, IMPORTANCE_LOW, silent, hidden on the lock screen.
     * - `calls` - dialing and active calls, IMPORTANCE_DEFAULT, silent.
     *
     * Old channel IDs are deleted afterwards.
     */
    private fun createNotificationChannels() {
        // The flag is set before any channel is created. If an exception escapes below, no later
        // instance in this process retries, and the legacy channels stay.
        if (channelsCreated.compareAndSet(false, true)) {
            createChannel(
                getNotificationManager(),
                channelIdFor(3),
                context.getString(PreferenceKeys.registrationChannelName),
                context.getString(PreferenceKeys.registrationChannelDescription),
                NotificationManager.IMPORTANCE_LOW,
                lockscreenVisibility = Notification.VISIBILITY_SECRET
            )

            // Dialing and active calls channel - silent
            createChannel(
                getNotificationManager(),
                channelIdFor(5),
                context.getString(PreferenceKeys.callsChannelName),
                context.getString(PreferenceKeys.callsChannelDescription),
                NotificationManager.IMPORTANCE_DEFAULT
            )

            // Take over the vibration setting of the previous ringtone channel;
            // vibrate if that channel doesn't exist.
            val existingChannel = getNotificationManager().getNotificationChannelCompat("incoming_calls_2")
            // This reads incoming_calls_2 before the loop below deletes it. Moving the deletion
            // earlier would always yield the fallback of true.
            val channelHasVibration = existingChannel?.shouldVibrate() ?: true

            // Ringtone channel for incoming calls. Falls back to the default ringtone
            // if the custom ringtone can't be accessed.
            val customRingtone = getCustomRingtone()
            try {
                // The channel's sound and vibration are set here. Android ignores them when an
                // existing channel is created again.
                createRingtoneChannel(customRingtone ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE), channelHasVibration)
            } catch (e: SecurityException) {
                // Retries with the default ringtone only when the exception names the custom URI.
                // Any other SecurityException is rethrown.
                if (customRingtone != null && e.message?.contains(customRingtone.toString()) == true) {
                    createRingtoneChannel(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE), channelHasVibration)
                } else {
                    throw e
                }
            }

            for (channelId in legacyChannelIds) {
                getNotificationManager().deleteNotificationChannel(channelId)
            }
        }
    }


    /**
     * Maps notification IDs to channel IDs, so each notification ID always posts on its own
     * channel. IDs other than 3, 4 and 5 throw.
     */
    private fun channelIdFor(notificationId: Int): String {
        return when (notificationId) {
            3 -> "foreground"
            4 -> "incoming_calls_3"
            5 -> "calls"
            else -> throw IllegalArgumentException("unknown notification ID")
        }
    }

    private fun createChannel(
        manager: NotificationManagerCompat,
        id: String, name: String, description: String, importance: Int,
        sound: Uri? = null, audioAttributes: AudioAttributes? = null,
        vibration: Boolean = false, lockscreenVisibility: Int = Notification.VISIBILITY_PUBLIC
    ) {
        // Badges are always off. Vibration is off unless asked for. A null sound makes the channel
        // silent.
        val channel = NotificationChannel(id, name, importance).also {
            it.description = description
            it.setShowBadge(false)
            it.setSound(sound, audioAttributes ?: Notification.AUDIO_ATTRIBUTES_DEFAULT)
            it.lockscreenVisibility = lockscreenVisibility
            it.enableVibration(vibration)
        }
        manager.createNotificationChannel(channel)
    }

    private fun createRingtoneChannel(uri: Uri?, channelHasVibration: Boolean) {
        createChannel(
            getNotificationManager(),
            channelIdFor(4),
            context.getString(PreferenceKeys.ringtoneChannelName),
            context.getString(PreferenceKeys.ringtoneChannelDescription),
            NotificationManager.IMPORTANCE_MAX, sound = uri,
            audioAttributes = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                .build(),
            vibration = channelHasVibration
        )
    }

    /**
     * Returns the foreground service types: phone call, plus microphone on API 30+
     * when a call is in progress.
     */
    private fun notificationFlags(isInCall: Boolean): Int {
        // The microphone type is only added on API 30+ during a call. For example, PHONE_CALL (4)
        // or MICROPHONE (128) gives 132.
        if (isInCall && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL or ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
        }

        return ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL
    }

    /**
     * Posting is guarded by the areNotificationsEnabled check below. That check returns false
     * instead of posting when the app's notifications are off.
     */
    @SuppressLint("MissingPermission")
    fun showRegistrationNotification(isRegistered: Boolean): Boolean {
        if (!getNotificationManager().areNotificationsEnabled()) {
            return false
        }
        getNotificationManager().notify(3, buildRegistrationNotification(isRegistered))
        return true
    }

    /**
     * Tells the user that an announced incoming call could not be taken because the telephony
     * service did not start (notification ID 5, on the calls channel). Tapping it opens the app.
     */
    @SuppressLint("MissingPermission")
    fun showServiceStartError() {
        if (!getNotificationManager().areNotificationsEnabled()) {
            return
        }
        val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val notification = NotificationCompat.Builder(context, channelIdFor(5)).also {
            it.setSmallIcon(ConnectionIcons.unregistered)
            it.setContentTitle(context.getString(PreferenceKeys.serviceStartErrorTitle))
            it.setContentText(context.getString(PreferenceKeys.serviceStartErrorMessage))
            it.setAutoCancel(true)
            if (launchIntent != null) {
                it.setContentIntent(PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE))
            }
        }.build()
        getNotificationManager().notify(5, notification)
    }

    /**
     * Returns the lazily created notification manager.
     */
    private fun getNotificationManager(): NotificationManagerCompat {
        return managerCompat
    }

    /**
     * Returns the custom ringtone URI from the preference store if the user has configured one,
     * or null to fall back to the device's default ringtone. The stored value is removed afterwards.
     */
    private fun getCustomRingtone(): Uri? {
        // The stored ringtone is removed in every case, even when parsing fails. Later calls
        // return null, so it is used by at most one channel creation.
        val preferenceStore = PreferenceStore(context)
        return try {
            preferenceStore.getStringOrNull("sipringtone")?.takeIf { it.isNotEmpty() }?.let { Uri.parse(it) }
        } catch (_: Exception) {
            null
        } finally {
            preferenceStore.remove("sipringtone")
        }
    }

    /**
     * Builds the registration status notification of the foreground service.
     */
    private fun buildRegistrationNotification(isRegistered: Boolean): Notification {
        val pm = context.packageManager
        val launchIntent = pm.getLaunchIntentForPackage(context.packageName)

        return NotificationCompat.Builder(context, channelIdFor(3)).also {
            val statusIcon = if (isRegistered) ConnectionIcons.registered else ConnectionIcons.unregistered
            it.setSmallIcon(statusIcon)
            // The PendingIntent uses request code 0 and is immutable. Without a launch intent,
            // tapping the notification does nothing.
            it.setColor(AppInfo.smallIcon())
            it.setForegroundServiceBehavior(1)
            it.setCategory(NotificationCompat.CATEGORY_CALL)
            it.setVisibility(-1)
            it.setOngoing(true)
            if (launchIntent != null) {
                val pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE)
                it.setContentIntent(pendingIntent)
            }
        }.build()
    }

    fun isIncomingCallsEnabled(): Boolean {
        if (!getNotificationManager().areNotificationsEnabled()) return false
        // A missing channel counts as enabled. IMPORTANCE_NONE means the user blocked the channel.
        val channel = getNotificationManager().getNotificationChannelCompat(channelIdFor(4)) ?: return true
        return channel.importance != NotificationManager.IMPORTANCE_NONE
    }

    fun isCallsChannelEnabled(): Boolean {
        if (!getNotificationManager().areNotificationsEnabled()) return false
        val channel = getNotificationManager().getNotificationChannelCompat(channelIdFor(5)) ?: return true
        return channel.importance != NotificationManager.IMPORTANCE_NONE
    }

    fun getIncomingRingtone(): Uri? {
        if (!getNotificationManager().areNotificationsEnabled()) return null
        // Returns null when notifications are off, when the channel is missing, or when the
        // channel has no sound.
        return getNotificationManager().getNotificationChannelCompat(channelIdFor(4))?.sound
    }

    /**
     * Creates an intent to open the notification settings of the incoming calls channel.
     */
    fun createChannelSettingsIntent(): Intent {
        return Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS).also {
            it.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            it.putExtra(Settings.EXTRA_CHANNEL_ID, channelIdFor(4))
        }
    }

    fun shouldShowNotificationWarning(): Boolean {
        // Warns only when Do Not Disturb filters anything and the ringtone channel can't bypass
        // it. A missing channel counts as unable to bypass.
        val isFilterActive = getNotificationManager().currentInterruptionFilter != NotificationManager.INTERRUPTION_FILTER_ALL
        val canBypassDnd = getNotificationManager().getNotificationChannelCompat(channelIdFor(4))?.canBypassDnd() ?: false
        return isFilterActive && !canBypassDnd
    }

    fun buildCallNotification(callNotificationArgs: CallNotification): CallForegroundService.ForegroundServiceMetadata {
        val type = callNotificationArgs.type
        val action = when (type) {
            CallNotification.Type.INCOMING -> {
                // Incoming calls require answerIntent. Without it this throws
                // IllegalArgumentException.
                NotificationCompat.CallStyle.forIncomingCall(
                    callNotificationArgs.person,
                    callNotificationArgs.hangupIntent,
                    callNotificationArgs.answerIntent
                        ?: throw IllegalArgumentException("missing answerAction pending intent")
                )
            }

            CallNotification.Type.DIALING,
            CallNotification.Type.ACTIVE -> {
                NotificationCompat.CallStyle.forOngoingCall(
                    callNotificationArgs.person,
                    callNotificationArgs.hangupIntent
                )
            }
        }.also { it.setIsVideo(callNotificationArgs.isOngoing) }

        // An empty key adds no verification text.
        val key = callNotificationArgs.key.takeIf { it.isNotEmpty() }
        if (key != null) {
            action.setVerificationText(key)
        }

        // Incoming calls use ID 4, which is the ringing channel. Dialing and active calls use ID
        // 5, which is silent. Because the IDs differ, one notification doesn't replace the other.
        val notificationId = when (type) {
            CallNotification.Type.INCOMING -> 4
            CallNotification.Type.DIALING,
            CallNotification.Type.ACTIVE -> 5
        }

        val channelId = channelIdFor(notificationId)
        val notification = NotificationCompat.Builder(context, channelId).also {
            it.setVisibility(1)
            it.setStyle(action)
            it.setForegroundServiceBehavior(1)
            it.setOnlyAlertOnce(true)
            it.setCategory(NotificationCompat.CATEGORY_CALL)
            it.setOngoing(true)
            // A zero call time hides the timestamp instead of showing one.
            val callTime = callNotificationArgs.getWhen().takeIf { time -> time != 0L }
            if (callTime != null && it.setWhen(callTime) != null) {
                // Successfully set timestamp
            } else {
                it.setShowWhen(false)
            }

            val statusIcon = ConnectionIcons.calling
            it.setSmallIcon(statusIcon)
            it.setContentIntent(callNotificationArgs.getContentIntent())

            callNotificationArgs.getFullScreenIntent()?.let { fullScreenIntent ->
                it.setFullScreenIntent(fullScreenIntent, true)
            }
        }.build()

        // Call notifications always ask for the in-call service types, which include the
        // microphone on API 30+.
        return CallForegroundService.ForegroundServiceMetadata(notificationFlags(true), notificationId, notification)
    }

    /**
     * Builds the registration notification together with its foreground service types
     * and notification ID.
     */
    fun getRegistrationNotification(isRegistered: Boolean): CallForegroundService.ForegroundServiceMetadata =
        CallForegroundService.ForegroundServiceMetadata(notificationFlags(false), 3, buildRegistrationNotification(isRegistered))
}
