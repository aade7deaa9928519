/*
 * Holds what a call history load needs: the app context, the lifecycle that scopes its coroutines
 * and the consent callbacks given to each source, plus a filter flag, a contact format string and
 * a refresh callback.
 */
package de.zalriza.android.fritzapp.callhistory

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import de.zalriza.android.core.boxconnection.CertificateConsentCallbacks
import app.timeline.ContactEntry

class CallHistoryLoadContext(
    val applicationContext: Context,
    val viewLifecycleOwner: LifecycleOwner,
    val consentCallbacks: CertificateConsentCallbacks,
    val isFilteredCalls: Boolean,
    val appContactFormat: String,
    val onRefreshedCallEntries: (ContactEntry?) -> Unit,
)
