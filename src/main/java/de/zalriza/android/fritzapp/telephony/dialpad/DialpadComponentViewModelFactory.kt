/*
 * Returns a new DialpadComponentViewModel whatever class is requested, so callers must ask only
 * for that class.
 */
package de.zalriza.android.fritzapp.telephony.dialpad

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class DialpadComponentViewModelFactory : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return DialpadComponentViewModel() as T
    }

}
