/*
 * Gathers what is needed to register a box for telephony: its address, SIP user and password,
 * caller-ID suppression, remote audio loopback and its phone numbers. loadArguments opens the
 * database if needed, then reads the box settings and SIP credentials in one repository
 * transaction, then adds two preferences. It returns null when the database can't be opened or
 * when the box has no host, port or credentials.
 */
package de.zalriza.android.fritzapp.telephony.service

import app.analytics.EventThrottle
import android.content.Context
import de.zalriza.android.core.livedata.PhoneNumber
import de.zalriza.android.core.livedata.PhoneNumberSet
import de.zalriza.android.database.database.RealmDatabase
import de.zalriza.android.database.database.exception.CorruptDatabaseException
import de.zalriza.android.database.repositories.BoxRepository
import de.zalriza.android.fritzapp.telephony.settings.TelephonySettings
import de.zalriza.android.fundamentals.logger.FileLogger
import app.box.model.Credentials
import preferences.CallMessages
import preferences.PreferenceDefaults
import app.contacts.PreferenceStore
import java.net.URL

/**
 * Contains the required information to register a box for telephony services
 */
class RegisterArguments(
    val udn: String,
    private val host: String,
    private val port: Int,
    val user: String,
    val password: String,
    val isRemoteAudioLoopback: Boolean,
    val isClir: Boolean,
    val phoneNumbers: PhoneNumberSet
) {
    /**
     * Host and port joined with a colon, so host box.local with port 5060 gives box.local:5060.
     */
    val address: String
        get() = "$host:$port"

    companion object Factory {
        /**
         * Reads the CLIR flag, with PreferenceDefaults.CLIR as the default.
         */
        fun readClir(preferences: PreferenceStore): Boolean {
            return preferences.getBooleanOrResource(CallMessages.CLIR, PreferenceDefaults.CLIR)
        }

        fun loadArguments(context: Context, udn: String): RegisterArguments? {
            if (!canConfigureDatabase()) return null

            // An empty host and a port of -1 mark a box that was not found, and the check after
            // the transaction relies on these values.
            var host: String = ""
            var port: Int = -1
            var sipCredentials: Credentials? = null
            var phoneNumbers: PhoneNumberSet? = null
            var incoming: List<PhoneNumber>? = null
            var all: List<PhoneNumber>? = null

            try {
                // If the box is unknown, incoming stays null and incoming!! throws. The catch
                // below logs that, and the check that follows then returns null.
                BoxRepository.runInTransaction { repo ->
                    repo.settingsDao.getBoxById(udn)?.let {
                        host = URL(it.location).host
                        port = it.sipPort
                        all = PhoneNumber.decodeList(it.allNumbers)
                        incoming = PhoneNumber.decodeList(it.incomingNumbers)
                    }
                    sipCredentials = repo.appConfig.getCredentials(udn, Credentials.CredentialType.SIP)
                    // the second constructor parameter keeps its default value
                    phoneNumbers = PhoneNumberSet(
                        incoming!!,
                        internalNumber = sipCredentials?.data ?: "",
                        allNumbers = all!!
                    )
                }
            } catch (ex: Exception) {
                FileLogger.warnWithException("Telephony", "", ex)
            }
            // An exception keeps whatever values were read before it, so this check alone decides
            // whether the box can be used.
            if (host.isEmpty() || port == -1 || sipCredentials == null) {
                FileLogger.error("Telephony", "not a known box: $udn")
                return null
            }

            val preferenceStore = PreferenceStore(context)
            val user = sipCredentials!!.user
            val password = sipCredentials!!.password
            val isRemoteAudioLoopback = TelephonySettings(preferenceStore).isRemoteAudioLoopback()
            val isClir = readClir(preferenceStore)
            return RegisterArguments(udn, host, port, user, password, isRemoteAudioLoopback, isClir, phoneNumbers!!)
        }

        private fun canConfigureDatabase(): Boolean {
            // The database is opened only when it isn't configured yet. A corrupt database is also
            // reported as an analytics event, while any other failure is only logged.
            val database = RealmDatabase
            return if (!database.isConfigured()) {
                try {
                    FileLogger.info("Telephony", "configure Database now")
                    database.open()
                    true
                } catch (error: CorruptDatabaseException) {
                    FileLogger.warnWithException("Telephony", "Unable to configure Database!", error)
                    EventThrottle.trackEvent("database_not_readable")
                    false
                } catch (error: Exception) {
                    FileLogger.warnWithException("Telephony", "Unable to configure Database!", error)
                    false
                }
            } else {
                true
            }
        }
    }
}
