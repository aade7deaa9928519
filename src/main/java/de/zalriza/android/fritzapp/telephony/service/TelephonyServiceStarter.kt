/*
 * Entry points that check preconditions and then start TelephonyService with an action intent,
 * either directly through startService or, when waiting for an incoming call or dialing, through
 * CallForegroundService.start. Every starter first runs checkPermissions, which throws when the
 * Telecom API check fails or RECORD_AUDIO is missing, so callers must expect exceptions.
 * isTelecomApiAvailable is the only member that reports the Telecom check as a boolean.
 */
package de.zalriza.android.fritzapp.telephony.service

import android.Manifest
import android.content.Context
import android.content.Intent
import app.core.CallForegroundService
import app.core.NetworkStateProvider
import de.zalriza.android.fundamentals.logger.FileLogger

/**
 * Utility class to help start the TelephonyService or CallForegroundService from a component outside of the Telephony Service.
 */
object TelephonyServiceStarter {
    private fun checkPermissions(context: Context) {
        TelecomCallRegistry.checkTelecomApi(context)
        // The short-circuit turns a false permission check into a thrown SecurityException, and
        // otherwise returns normally.
        NetworkStateProvider.hasRecordAudioPermission(context) || throw SecurityException(Manifest.permission.RECORD_AUDIO + " not granted")
    }

    fun isTelecomApiAvailable(context: Context): Boolean {
        // Turns an exception from checkTelecomApi into false after logging it; record-audio
        // permission is not checked here.
        return try {
            TelecomCallRegistry.checkTelecomApi(context)
            true
        } catch (e: Exception) {
            FileLogger.error(TelecomCallRegistry.TAG, "", e)
            false
        }
    }

    fun openCallUi(context: Context) {
        checkPermissions(context)

        Intent(context, TelephonyService::class.java)
            .also {
                it.action = "action_open_call_ui"
                context.startService(it)
            }
    }

    @Suppress("unused")
    fun startOnIncomingCall(context: Context, udn: String) {
        // check throws IllegalStateException on an empty udn, before any permission check runs.
        check(udn.isNotEmpty())
        checkPermissions(context)

        Intent(context, TelephonyService::class.java)
            .also {
                it.action = "action_wait_for_incoming_call"
                it.putExtra("extra_udn", udn)

                // startSipIfIdle is called for the udn before the foreground service is started
                // with the waiting intent.
                TelephonyService.startSipIfIdle(context, udn)
                CallForegroundService.start(context, it)
            }
    }

    fun startToDial(context: Context, udn: String, number: String) {
        check(udn.isNotEmpty())
        check(number.isNotEmpty())
        checkPermissions(context)

        Intent(context, TelephonyService::class.java)
            .also {
                it.action = "action_dial"
                it.putExtra("extra_udn", udn)
                it.putExtra("extra_call_number", number)

                CallForegroundService.start(context, it)
            }
    }

    fun startWithAction(context: Context, action: String) {
        // Only these four actions pass; any other action throws IllegalStateException with the
        // message below, before permissions are checked.
        check(
            action in listOf(
                "action_accept_call",
                "action_decline_call",
                "action_hangup_call",
                "action_open_call_ui"
            )
        ) { "invalid cation for telephony service: \"$action\"" }
        checkPermissions(context)

        Intent(context, TelephonyService::class.java)
            .also {
                it.action = action
                context.startService(it)
            }
    }
}
