/*
 * Adapts the currently connected box to the SetupDataSource contract used by a telephony setup
 * flow. saveSetup copies the connected box's udn, location, SIP flag and friendly name into this
 * object. Afterwards most members go through requireConnectedBox, which only succeeds while the
 * connected box's id equals that stored udn. Remote reads and writes use the box client's SOAP,
 * auth and blacklist interfaces, while SIP settings, SIP credentials and the APP credential are
 * read and written in BoxRepository transactions keyed by udn. The sipClientConfigured flag is
 * shared by saveSetup, applyPasswordAsync and isSipClientConfigured.
 */
package de.zalriza.android.fritzapp.telephony.setup

import android.content.Context
import android.os.Build
import app.client.EfaClient
import app.validation.ClientUsernameSpec
import de.zalriza.android.core.boxconnection.BoxConnectionManager
import de.zalriza.android.core.boxconnection.state.BoxConnectionState
import de.zalriza.android.core.boxconnection.state.IBoxConnectionStateConnected
import de.zalriza.android.database.database.RealmDatabase
import de.zalriza.android.database.repositories.BoxRepository
import de.zalriza.android.database.repositories.ContactPhotoCache
import de.zalriza.android.fundamentals.audioplayer.AudioPlayer
import de.zalriza.android.fundamentals.logger.FileLogger
import de.zalriza.android.fundamentals.utils.DeviceUtils
import de.zalriza.efa.api.exceptions.FeatureUnavailableException
import de.zalriza.efa.api.models.boxauth.AuthState
import de.zalriza.efa.api.models.boxauth.SetConfigResponse
import de.zalriza.efa.api.models.telephony.Number
import de.zalriza.efa.api.models.telephony.VoipClient
import de.zalriza.efa.api.models.telephony.VoipInfoExResponse
import app.box.model.BoxDevice
import app.box.model.Credentials
import java.net.URL

class TelephonySetupProvider(private val context: Context) : SetupDataSource {
    /**
     * Set in init to the application context; used by ClientId.create, AudioPlayer.removeBoxData
     * and getString.
     */
    private val appContext: Context
    /**
     * Becomes true only after applyPasswordAsync's transaction returns, or is copied from the box
     * in saveSetup.
     */
    private var sipClientConfigured = false
    override lateinit var numberModel: ClientId

    // Constants
    override val statusCode = 10
    override val timestamp: Long = 2000L

    // BoxDevice device data (from BoxDevice object)
    private var friendlyName = ""

    // BoxDevice connection data (from BoxDevice object)
    override var udn: String
        /**
         * Only saveSetup changes udn after init; while it is empty, isSetupComplete is false and
         * every requireConnectedBox call fails.
         */
        private set
    /**
     * Stays empty until saveSetup; configUrl returns an empty string in that case.
     */
    private var location: String = ""
    /**
     * Each of these getters sends a new request on every access; a null reply becomes
     * IllegalStateException via error.
     */
    override val authState: AuthState
        get() = requireConnectedBox().authConfig.getAuthState() ?: error("Required value was null.")
    override val setConfigResponse: SetConfigResponse
        get() = requireConnectedBox().authConfig.requestSetConfig() ?: error("Required value was null.")
    override val setConfigResult: SetConfigResponse
        get() = requireConnectedBox().authConfig.confirmSetConfig() ?: error("Required value was null.")
    override val voipInfoEx: VoipInfoExResponse
        get() = requireConnectedBox().soapClient.getVoipInfoEx() ?: error("Required value was null.")

    /**
     * Builds a username within clientUsernameRange: if maxChars is too small, only a generated
     * part sized by maxChars is returned; otherwise the model suffix, a dash and a part sized by
     * minLength are joined and passed to sanitize with '_'.
     */
    override fun getVoipInfoExJson(voipInfoExResponse: VoipInfoExResponse): String {
        val clientUsernameRange: ClientUsernameSpec = voipInfoExResponse.clientUsernameRange

        val minLength = maxOf(8, clientUsernameRange.minChars)
        // The 12 reserves 11 model characters plus the dash; e.g. minChars 4 gives minLength 8, so
        // maxChars must be at least 20 to reach the prefixed form.
        if (clientUsernameRange.maxChars < 12 + minLength) { // Ensure that we have at least a minimum room for the content
            return voipInfoExResponse.generateVoipClientUsername(clientUsernameRange.maxChars)
        }

        var modelName = Build.MODEL ?: "model"
        // Keeps the trailing 11 characters, so a 15-character model loses its first 4.
        if (modelName.length > 11) {
            modelName = modelName.substring(modelName.length - 11)
        }

        val description = modelName + "-" + voipInfoExResponse.generateVoipClientUsername(minLength)

        return clientUsernameRange.sanitize(description, '_')
    }

    override val numbers: List<Number>
        get(){
            return requireConnectedBox().soapClient.getNumbers() ?: error("Required value was null.")
        } // List as returned by device

    override val clients: List<VoipClient>
        get() {
            return requireConnectedBox().soapClient.getVoipClients() ?: error("Required value was null.")
        }; // Voip clients as returned by device

    /**
     * Returns true when setVoipClientEnabled succeeds and false only on
     * FeatureUnavailableException; any other exception propagates.
     */
    override fun isClientBlacklisted(voipClient: VoipClient): Boolean {
        return try
        {
            requireConnectedBox().soapClient.setVoipClientEnabled(voipClient.index, true)
            true
        }
        catch (e: FeatureUnavailableException)
        {
            false
        }
    }

    /**
     * Returns the friendlyName copied in saveSetup, while boxUrl returns DeviceUtils.deviceName.
     */
    override val selectedNumber: String
        get() = friendlyName
    override val boxUrl: String
        get() = DeviceUtils.deviceName

    override fun isSipClientConfigured(): Boolean = sipClientConfigured

    /**
     * A missing or empty APP credential aborts with IllegalStateException before the box is
     * queried.
     */
    override suspend fun getBlacklist(): Array<String> {
        val appId = BoxRepository.runInTransactionSuspending {
            it.appConfig.getCredentials(udn, Credentials.CredentialType.APP)?.data
        }
        if (appId.isNullOrEmpty()) throw IllegalStateException("appId could be empty or null")

        return requireConnectedBox().blacklistStore.getTelephonyBlacklist(appId)
    }

    /**
     * Updates an existing client on the box, whereas applyPassword adds a new one; both fail on a
     * null reply.
     */
    override fun applyPasswordNow(voipClient: VoipClient, password: String): VoipClient {
        return requireConnectedBox().soapClient.updateVoipClient(password, voipClient) ?: error("Required value was null.")
    }

    /**
     * Returns silently if setup is incomplete; any failure is only logged and leaves
     * sipClientConfigured unchanged.
     */
    override suspend fun applyPasswordAsync(voipClient: VoipClient, password: String) {
        if (!isSetupComplete()) return

        try
        {
            BoxRepository.runInTransactionSuspending {
                // Reads udn once so all three writes in the transaction use the same key.
                val udn = udn
                it.settingsDao.updateProperty(udn, BoxDevice::sipExtensionName, voipClient.phoneName)
                it.settingsDao.updateProperty(udn, BoxDevice::sipPort, voipClient.registrarPort)
                it.appConfig.saveCredentials(udn, Credentials.CredentialType.SIP, voipClient.userName, password, voipClient.dialNumber)
            }
            sipClientConfigured = true
        }
        catch (ex: Exception) { FileLogger.error(TAG, "", ex) }
    }

    override fun applyPassword(voipClient: VoipClient, password: String): VoipClient {
        return requireConnectedBox().soapClient.addVoipClient(password, voipClient) ?: error("Required value was null.")
    }

    /**
     * Uses the same APP credential check as getBlacklist; a non-empty array replaces the
     * blacklist, an empty one clears it.
     */
    override suspend fun blacklistNumbers(blacklist: Array<String>) {
        val appId = BoxRepository.runInTransactionSuspending {
            it.appConfig.getCredentials(udn, Credentials.CredentialType.APP)?.data
        }
        if (appId.isNullOrEmpty()) throw IllegalStateException("appId could be empty or null")
        with(requireConnectedBox().blacklistStore) {
            if (blacklist.isNotEmpty()) {
                setTelephonyBlacklist(appId, *blacklist)
            } else {
                clearTelephonyBlacklist(appId)
            }
        }
    }

    /**
     * Returns null without touching the database when it is not configured or the setup is
     * incomplete; the stored password may itself be null.
     */
    override suspend fun loadSipPassword(voipClient: VoipClient): String? {
        if (RealmDatabase.isConfigured() && isSetupComplete()) {
            return BoxRepository.runInTransactionSuspending {
                it.appConfig.getCredentials(udn, Credentials.CredentialType.SIP)?.password
            }
        }
        return null
    }

    override val configUrl: String
        get() {
            if (location.isEmpty()) return ""

            // Keeps only the host, dropping scheme, port and path; a malformed location makes the
            // URL constructor throw.
            val base = URL(location).host
            return base
        }

    /**
     * False for an empty udn, a null or disconnected state, or a connected box whose boxId differs
     * from udn.
     */
    override fun isSetupComplete(): Boolean {
        if (udn.isEmpty()) return false
        val connectionState = BoxConnectionManager.boxConnectionState.value
            ?.takeIf { it.isConnected }

        return connectionState?.boxId == udn
    }

    override suspend fun saveSetup() {
        // numberModel is reassigned on every call, before the connection checks.
        numberModel = ClientId.create(appContext)
        val connectionState: BoxConnectionState = BoxConnectionManager.boxConnectionState.value ?: return
        // Fields change only when connected and fetchBox returns a device; otherwise earlier
        // values remain.
        if (connectionState.isConnected) {
            val device = connectionState.fetchBox()

            // copy the values of the connected box device
            device?.let {
                udn = it.udn
                location = it.location
                sipClientConfigured = it.isSipClientConfigured
                friendlyName = it.friendlyName
            }
        }
    }

    override suspend fun loadSetup() {
        val connectionState: BoxConnectionState = BoxConnectionManager.boxConnectionState.value ?: return
        if(!connectionState.isConnected) return

        // ifEmpty returns from loadSetup when the connected box has no id.
        val boxId = connectionState.boxId.ifEmpty { return }

        // Deletes the connected box's stored settings, then its audio data and cached contact
        // photos; the first failure is logged and skips the remaining steps.
        try {
            BoxRepository.runInTransactionSuspending {
                it.settingsDao.deleteBox(boxId)
            }

            AudioPlayer.removeBoxData(appContext, boxId)
            ContactPhotoCache.clearBox(boxId)
        } catch (ex: Exception) {
            FileLogger.error(TAG, "", ex)
        }
    }

    /**
     * Returns the client of the connected box; requires the connected box to be the configured one.
     */
    private fun requireConnectedBox(): EfaClient {
        // Throws IllegalStateException unless the configured box is the connected one; the state
        // must also be IBoxConnectionStateConnected with a non-null client.
        check(isSetupComplete())

        return (BoxConnectionManager.boxConnectionState.value as? IBoxConnectionStateConnected)?.efaClient ?: error("Required value was null.")
    }

    override fun getString(resId: Int): String {
        return appContext.getString(resId)
    }

    /**
     * Assigns the two properties declared without initializers; udn starts empty until saveSetup
     * runs.
     */
    init {
        appContext = context.applicationContext
        udn = ""
    }

    companion object {
        private const val TAG = "TelephonySetup"
    }
}
