/*
 * Builds a DialpadViewModel for any requested class through an unchecked cast.
 */
package de.zalriza.android.fritzapp.telephony.dialpad

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class DialpadViewModelFactory : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = DialpadViewModel() as T
}
