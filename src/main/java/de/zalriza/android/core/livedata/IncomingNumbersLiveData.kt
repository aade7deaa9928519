package de.zalriza.android.core.livedata

import androidx.lifecycle.MutableLiveData
import app.box.model.BoxDevice
import app.box.model.Credentials.CredentialType
import app.client.EfaClient
import de.zalriza.android.core.boxconnection.BoxConnectionManager
import de.zalriza.android.core.boxconnection.BoxDataType
import de.zalriza.android.core.boxconnection.CertificateConsentCallbacks
import de.zalriza.android.core.boxconnection.state.IBoxConnectionStateConnected
import de.zalriza.android.database.repositories.BoxRepository
import de.zalriza.android.fundamentals.architecture.NetworkLiveData
import de.zalriza.android.fundamentals.logger.FileLogger

/**
 * LiveData for the phone numbers of the connected box.
 *
 * Loads the numbers from the box and caches them in the box repository.
 *
 */

object IncomingNumbersLiveData : NetworkLiveData<PhoneNumberSet, PhoneNumberSet>({ IncomingNumbersLiveData.clearConsentCallbacks(it) }) {
    private val TAG = IncomingNumbersLiveData::class.qualifiedName

    private var consentCallbacks: CertificateConsentCallbacks? = null

    /**
     * Loads the phone numbers from the box and syncs the app numbers with them.
     */
    private fun loadPhoneNumbers(client: EfaClient): PhoneNumberSet? {
       // Returns null when the current boxId has no stored box, which fetchNetworkData turns into
       // an abort.
       return BoxRepository.runInTransaction { it.settingsDao.getBoxById(boxId) }?.let { box ->
            findPhoneNumbers(client, box)?.also { numbers ->
                syncPhoneNumbers(client, box, numbers)
            }
        }
    }

    private fun findPhoneNumbers(client: EfaClient, box: BoxDevice): PhoneNumberSet? {
        // The SIP credential holds the internal number used to pick this app's voip client;
        // without it there is no client to match.
        val dialNumber = box.getCredentials(CredentialType.SIP)?.data?.takeIf { it.isNotEmpty() } ?: return null

        val voipNumber = client.soapClient.voipClients.firstOrNull { it.dialNumber == dialNumber } ?: return null

        val allNumbers = client.soapClient.numbers

        return PhoneNumberSet.create(voipNumber, allNumbers)
    }

    @Synchronized
    private fun clearConsentCallbacks(error: Throwable?) {
        consentCallbacks = null
    }

    /**
     * Syncs the phone numbers that are not incoming numbers with the numbers stored for the app credentials:
     *  If there are no such numbers, the stored numbers are cleared.
     *  Otherwise the numbers are saved, if they differ from the stored ones.
     */
    private fun syncPhoneNumbers(client: EfaClient, box: BoxDevice, numbers: PhoneNumberSet) {
        try {
            // Only app credentials own the cached number list; without them there is nothing to
            // sync.
            val dialNumber = box.getCredentials(CredentialType.APP)?.data?.takeIf { it.isNotEmpty() } ?: return

            val outgoingNumbers = numbers.outgoingNumbers
            // Both arrays are sorted in place so the comparison ignores order.
            outgoingNumbers.sort()

            val cache = client.blacklistStore
            val appNumbers = cache.getTelephonyBlacklist(dialNumber)
            appNumbers.sort()

            if (!appNumbers.contentEquals(outgoingNumbers)) {
                if (outgoingNumbers.isEmpty()) {
                    cache.clearTelephonyBlacklist(dialNumber)
                } else {
                    // A copy is saved so the stored array is not the one this method sorted and
                    // may keep using.
                    cache.setTelephonyBlacklist(dialNumber, *outgoingNumbers.copyOf())
                }
            }
        } catch (e: Exception) {
            FileLogger.logException(TAG, "", e)
        }
    }

    override fun onDataChanged(data: PhoneNumberSet) {
        BoxRepository.runInTransaction {
            // set the incoming numbers
            it.settingsDao.updateProperty(boxId, BoxDevice::incomingNumbers, PhoneNumber.encodeList(data.incomingNumbers2))
            // set all numbers
            it.settingsDao.updateProperty(boxId, BoxDevice::allNumbers, PhoneNumber.encodeList(data.allNumbers))
        }
    }

    override fun transform(data: PhoneNumberSet): PhoneNumberSet = data

    // Seeds the LiveData from the repository before the first network fetch; with no boxId the
    // value stays null.
    override fun createCache() = MutableLiveData<PhoneNumberSet>().apply {
        // create a set with the cache data of the incoming numbers
        // the outgoing number is not cached
        value = boxId.ifEmpty { null }?.let { id ->
            BoxRepository.runInTransaction {
                it.settingsDao.getBoxById(id)?.let { box ->
                    val internal = box.getCredentials(CredentialType.SIP)?.data?.ifEmpty { null } ?: ""
                    val incoming = PhoneNumber.decodeList(box.incomingNumbers)
                    val all = PhoneNumber.decodeList(box.allNumbers)
                    PhoneNumberSet(incoming, null, internal, all)
                }
            }
        }
    }

    @Throws(AbortRequestException::class)
    override fun fetchNetworkData(): PhoneNumberSet {
        // Fetches only while connected to the same box this LiveData tracks; otherwise the request
        // is aborted.
        val client = (BoxConnectionManager.boxConnectionState.value as? IBoxConnectionStateConnected)
            ?.takeIf { it.boxId == boxId }?.efaClient
            ?: throw AbortRequestException()

        return BoxConnectionManager.runWithParentSslHandling(
            parent = consentCallbacks!!,
            sourceTag = BoxDataType.INCOMINGNUMBERS_LIFEDATA
        ) {
            loadPhoneNumbers(client)
        } ?: throw AbortRequestException()
    }

    private var boxId: String = ""

    @Synchronized
    fun setConsentCallbacks(consentCallbacks: CertificateConsentCallbacks) {
        // if we already have consent callbacks, we just return with nothing to do
        if (this.consentCallbacks != null) return

        this.consentCallbacks = consentCallbacks

        // update the box id, if the connection state knows one
        BoxConnectionManager.boxConnectionState.value?.takeIf { it.boxId.isNotEmpty() }?.let { boxId = it.boxId }

        // trigger a refresh to fill the data
        refresh()
    }
}
