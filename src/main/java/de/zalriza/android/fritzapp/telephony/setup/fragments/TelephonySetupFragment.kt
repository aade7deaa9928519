/*
 * Hosts the telephony setup layout and passes each non-null value from the view model's snackbar
 * stream to handleSetupStatus; null values are ignored.
 */
package de.zalriza.android.fritzapp.telephony.setup.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import ids.LayoutIds

internal class TelephonySetupFragment : SetupBaseFragment() {
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Observing with viewLifecycleOwner stops delivery once the view is destroyed.
        viewModel.snackbarLiveData.observe(viewLifecycleOwner, Observer {
            if (it != null)
                handleSetupStatus(it)
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutIds.telephonySetupLayout, container, false)
    }
}
