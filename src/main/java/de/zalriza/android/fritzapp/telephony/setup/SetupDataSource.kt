/*
 * Declares what the telephony setup flow reads and calls: read-only properties for loaded state
 * and responses, suspend operations for loading, saving, blacklisting and fetching SIP passwords,
 * and plain checks and helpers. Suspend members must be called from a coroutine.
 */
package de.zalriza.android.fritzapp.telephony.setup

import de.zalriza.efa.api.models.boxauth.AuthState
import de.zalriza.efa.api.models.boxauth.SetConfigResponse
import de.zalriza.efa.api.models.telephony.Number
import de.zalriza.efa.api.models.telephony.VoipClient
import de.zalriza.efa.api.models.telephony.VoipInfoExResponse
import java.net.MalformedURLException

interface SetupDataSource {
    val authState: AuthState
    val statusCode: Int
    val timestamp: Long
    val udn: String
    val numberModel: ClientId
    val voipInfoEx: VoipInfoExResponse
    val setConfigResponse: SetConfigResponse
    val numbers: List<Number>
    val selectedNumber: String
    val clients: List<VoipClient>

    suspend fun loadSetup()
    fun getString(id: Int): String
    fun getVoipInfoExJson(response: VoipInfoExResponse): String
    suspend fun getBlacklist(): Array<String>
    suspend fun saveSetup()
    fun isSetupComplete(): Boolean
    suspend fun blacklistNumbers(blacklist: Array<String>)
    suspend fun loadSipPassword(client: VoipClient): String?
    fun isClientBlacklisted(client: VoipClient): Boolean
    fun isSipClientConfigured(): Boolean
    fun applyPassword(client: VoipClient, password: String): VoipClient
    val setConfigResult: SetConfigResponse

    val configUrl: String
    /**
     * The annotation adds MalformedURLException to the getter's Java signature, so Java callers
     * must catch it; Kotlin callers are not forced to.
     */
    @get:Throws(MalformedURLException::class)
    val boxUrl: String
    suspend fun applyPasswordAsync(client: VoipClient, password: String)
    fun applyPasswordNow(client: VoipClient, password: String): VoipClient
}
