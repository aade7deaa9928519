/*
 * Keeps one app-wide LiveData of the blocked-numbers ContactBook for a single box. The cache is
 * read from the local notification database, and a network fetch reads the phonebook through the
 * box's SOAP client and stores it there. setConsentCallbacks must run first: it captures the box
 * id and calls refresh. The consent is dropped through the constructor callback passed to
 * NetworkLiveData, after which a later setConsentCallbacks call can bind again.
 */
package de.zalriza.android.core.livedata

import androidx.lifecycle.MutableLiveData

import app.box.model.ContactBook

import de.zalriza.android.core.boxconnection.BoxConnectionManager
import de.zalriza.android.core.boxconnection.BoxDataType
import de.zalriza.android.core.boxconnection.CertificateConsentCallbacks
import de.zalriza.android.core.boxconnection.state.BoxConnectionState2
import de.zalriza.android.core.boxconnection.state.IBoxConnectionStateConnected
import de.zalriza.android.database.repositories.BoxRepository
import de.zalriza.android.fundamentals.architecture.NetworkLiveData
import de.zalriza.efa.api.exceptions.FeatureUnavailableException

object BlockedNumbersLiveData : NetworkLiveData<ContactBook, ContactBook>({ BlockedNumbersLiveData.clearConsent(it) }) {

	private var consentCallbacks: CertificateConsentCallbacks? = null
	private var hasPhonebook = false
	private var boxId = ""

	override fun transform(data: ContactBook) = data

	override fun onDataChanged(data: ContactBook) {}

	override fun createCache() = MutableLiveData<ContactBook>().apply {
		value = boxId.takeIf { it.isNotEmpty() }?.let { id ->
			BoxRepository.runInTransaction { it.notificationDao.findBlockedBook(id) }
		}
	}

	override fun fetchNetworkData(): ContactBook {
		// A message client exists only while the state is connected to the same box that
		// setConsentCallbacks captured. Otherwise the request aborts.
		val message = (BoxConnectionManager.boxConnectionState.value as? IBoxConnectionStateConnected)
			?.takeIf { it.boxId == boxId && it.isConnected }?.efaClient?.getSoapClient()
		if (message != null) {
			// The !! relies on setConsentCallbacks having run and clearConsent not having run
			// since.
			val result = BoxConnectionManager.runWithParentSslHandling(
				consentCallbacks!!,
				BoxDataType.BLOCKEDNUMBERS_LIFEDATA
			) {
				val phonebook = try {
					message.phonebook
				} catch (e: FeatureUnavailableException) {
					// A box without phonebook support counts as having none
					null
				} catch (e: Exception) {
					// Any other failure resets the flag before rethrowing, so isPhonebookCached
					// reports false afterwards.
					hasPhonebook = false
					throw e
				}
				hasPhonebook = phonebook != null

				phonebook?.let { book ->
					BoxRepository.runInTransaction {
						it.notificationDao.addPhonebook(
							book,
							boxId
						)
					}
				}
			}
			// A null result from the SSL wrapper also ends in AbortRequestException.
			if (result != null) return result
		}
		throw AbortRequestException()
	}

	// True only if the last fetch found a phonebook and the same box is still connected.
	val isPhonebookCached
		get() = if (hasPhonebook) {
			(BoxConnectionManager.boxConnectionState.value as? IBoxConnectionStateConnected)?.takeIf { it.boxId == boxId && it.isConnected } != null
		} else {
			false
		}

	@Synchronized
	fun setConsentCallbacks(consentCallbacks: CertificateConsentCallbacks) {
		// Later calls are ignored until clearConsent resets the field, so boxId is not re-read in
		// the meantime.
		if (this.consentCallbacks != null) return
		this.consentCallbacks = consentCallbacks
		// A null or empty id from the connection state becomes "", which makes createCache produce
		// no value.
		boxId = (BoxConnectionManager.boxConnectionState.value as? BoxConnectionState2)?.boxId.takeIf {
			!it.isNullOrEmpty()
		} ?: ""
		refresh()
	}

	@Synchronized
	private fun clearConsent(e: Throwable?) {
		consentCallbacks = null
	}

}
