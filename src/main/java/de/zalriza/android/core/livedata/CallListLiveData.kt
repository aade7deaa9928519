/*
 * Provides one box's call list as LiveData. The cache is loaded from the device database by box
 * id. A network fetch reads the list through the connected box's SOAP client and saves it with
 * createCallLog, whose return value becomes the result. boxId starts empty, so updateBoxId must
 * run to bind the current box; until then createCache yields no value.
 */
package de.zalriza.android.core.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.box.model.BoxCallList

import de.zalriza.android.core.boxconnection.BoxConnectionManager
import de.zalriza.android.core.boxconnection.BoxDataType
import de.zalriza.android.core.boxconnection.CertificateConsentCallbacks
import de.zalriza.android.core.boxconnection.state.BoxConnectionState2
import de.zalriza.android.core.boxconnection.state.IBoxConnectionStateConnected
import de.zalriza.android.database.repositories.BoxRepository
import de.zalriza.android.fundamentals.architecture.NetworkLiveData

class CallListLiveData(private val consentCallbacks: CertificateConsentCallbacks) : NetworkLiveData<BoxCallList, BoxCallList>() {

	private var boxId = ""

	override fun transform(data: BoxCallList) = data

	override fun onDataChanged(data: BoxCallList) {}

	override fun createCache(): LiveData<BoxCallList> = MutableLiveData<BoxCallList>().apply {
		value = boxId.takeIf { it.isNotEmpty() }?.let { id ->
			BoxRepository.runInTransaction { it.deviceDao.getCallLogById(id) }
		}
	}

	override fun fetchNetworkData(): BoxCallList {
		// Fetching needs a connection to the box stored by updateBoxId. Otherwise it throws
		// AbortRequestException.
		val message = (BoxConnectionManager.boxConnectionState.value as? IBoxConnectionStateConnected)
			?.takeIf { it.boxId == boxId && it.isConnected }?.efaClient?.getSoapClient()
		if (message != null) {
			val result =
				BoxConnectionManager.runWithParentSslHandling(consentCallbacks, BoxDataType.CALL_LIST_LIFEDATA) {
					val callList = message.callList
					// callList!! throws inside the SSL wrapper if the box returns no list.
					BoxRepository.runInTransaction { it.deviceDao.createCallLog(callList!!, boxId) }
				}
			if (result != null) return result
		}
		throw AbortRequestException()
	}

	fun updateBoxId() {
		// A null or empty id becomes "", which createCache treats as having no box.
		boxId = (BoxConnectionManager.boxConnectionState.value as? BoxConnectionState2)?.boxId.takeIf {
			!it.isNullOrEmpty()
		} ?: ""
		refresh()
	}
}
