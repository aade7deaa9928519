/*
 * Resolves one contact's profile image to a local file path. The path comes from ContactPhotoCache
 * when the file is cached and is otherwise downloaded from the connected box. The box id and
 * whether the cached file is missing are fixed at construction, and init calls refresh. isEnabled
 * returns cacheMissing, so loading is enabled only when no cached file existed at that time.
 * Downloads use one IO dispatcher shared through the companion and capped at 16 parallel tasks.
 * The consent callbacks are held weakly, so this object does not keep them alive.
 */
package de.zalriza.android.core.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.box.model.Contact2
import app.client.EfaClient

import de.zalriza.android.core.boxconnection.BoxConnectionManager
import de.zalriza.android.core.boxconnection.BoxDataType
import de.zalriza.android.core.boxconnection.CertificateConsentCallbacks
import de.zalriza.android.core.boxconnection.state.BoxConnectionState2
import de.zalriza.android.core.boxconnection.state.IBoxConnectionStateConnected
import de.zalriza.android.database.repositories.ContactPhotoCache
import de.zalriza.android.fundamentals.architecture.NetworkLiveData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi

import java.io.BufferedOutputStream
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference

@OptIn(ExperimentalCoroutinesApi::class)
class ContactPhotoLiveData(
    contact: Contact2,
    consentCallbacks: CertificateConsentCallbacks? = null,
    onFinished: ((Throwable?) -> Unit)? = null
) : NetworkLiveData<String, String>(onFinished, dispatcher) {

    private val profileImagePath = contact.profileImagePath
    private val consentCallbacksRef = WeakReference(consentCallbacks)

    private val boxId = (BoxConnectionManager.boxConnectionState.value as? BoxConnectionState2)?.boxId.takeIf {
        !it.isNullOrEmpty()
    } ?: ""

    /**
     * False when the box id or image path is empty, so such contacts are never enabled.
     */
    private val cacheMissing =
        boxId.takeIf { it.isNotEmpty() && profileImagePath.isNotEmpty() }?.let { boxId ->
            ContactPhotoCache.getCachedFile(boxId, profileImagePath) == null
        } ?: false

    init {
        refresh()
    }

    override fun isEnabled() = cacheMissing

    override fun onDataChanged(data: String) {}

    private fun writeContactPhoto(
        stream: BufferedOutputStream,
        client: EfaClient,
    ) {
        val callbacks = consentCallbacksRef.get()
        // Without live callbacks, either none given or already collected, SSL errors go through
        // runCatchingSsl instead of the consent flow.
        if (callbacks == null) {
            BoxConnectionManager.runCatchingSsl {
                client.soapClient.writeImage(
                    profileImagePath,
                    stream
                )
            }
        } else {
            BoxConnectionManager.runWithParentSslHandling(callbacks, BoxDataType.CONTACT_PHOTO_LIFEDATA) {
                client.soapClient.writeImage(
                    profileImagePath,
                    stream
                )
            }
        }
    }

    /**
     * Falls back to an empty MutableLiveData when there is no id, no path or no cached file.
     */
    override fun createCache(): LiveData<String> = if (boxId.isNotEmpty() && profileImagePath.isNotEmpty()) {
        ContactPhotoCache.getCachedFile(boxId, profileImagePath)?.let { file -> MutableLiveData(file.path) }
    } else {
        null
    } ?: MutableLiveData()

    override fun transform(data: String) = data

    override fun fetchNetworkData(): String {
        (BoxConnectionManager.boxConnectionState.value as? IBoxConnectionStateConnected)
            ?.takeIf { it.boxId == boxId && it.isConnected }?.efaClient?.let { efaClient ->
                return try {
                    // fetchItem gives the download a stream and returns the file whose path
                    // becomes the value.
                    ContactPhotoCache.fetchItem(boxId, profileImagePath) { writeContactPhoto(it, efaClient) }.path
                } catch (e: Exception) {
                    // Any failure is wrapped in AbortRequestException with an empty message, and
                    // the cause is kept.
                    throw AbortRequestException("", e)
                }
            }
        // Reached when the captured box is not connected. This fetcher throws IOException rather
        // than AbortRequestException.
        throw IOException()
    }

    companion object {
		@OptIn(ExperimentalCoroutinesApi::class)
        private val dispatcher = Dispatchers.IO.limitedParallelism(16)
    }
}
