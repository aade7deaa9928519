/*
 * Finds the box to connect to and publishes the resulting connection state. A stored auto-connect
 * box among the available ones wins, otherwise any auto-connect box. A hit becomes BoxAssigned and
 * a miss becomes BoxNotConfigured(false).
 */
package de.zalriza.android.core.boxconnection

import de.zalriza.android.core.boxconnection.state.BoxAssigned
import de.zalriza.android.core.boxconnection.state.BoxNotConfigured
import de.zalriza.android.database.repositories.BoxRepository
import de.zalriza.efa.api.models.Fingerprint

/**
 * An empty available list is treated like null, so only the unfiltered default lookup runs.
 */
suspend fun BoxRepository.loadBoxAssignment() {
    // Prefer a stored box among the currently available ones, otherwise fall back to the default box
    val finding = BoxConnectionManager.availableBoxes.value?.let { boxList ->
        if (boxList.isEmpty()) null else boxList
    }
        ?.let { boxList ->
            settingsDao.findAutoConnectBox { boxData -> boxData.udn in boxList }
        }
        ?: settingsDao.findAutoConnectBox()

    if (finding != null) {
        // An empty pinned fingerprint yields no Fingerprint, so the store is built with null.
        BoxConnectionManager.boxConnectionStateLiveData.postValue(
            BoxAssigned(
                finding.udn,
                TrustedFingerprintStore(
                    if (finding.pinnedPublicKeyFingerprint.isNotEmpty()) Fingerprint(
                        finding.pinnedPublicKeyFingerprint
                    )
                    else null
                ),
                BoxConnectionManager2.isEnabled()
            )
        )
    } else {
        BoxConnectionManager.boxConnectionStateLiveData.postValue(BoxNotConfigured(false))
    }
}
