/*
 * View model for logging in to a given device that starts out showing the default error text and,
 * after a successful login, switches the input hint to the logged-in text and shows the password.
 */
package de.zalriza.android.adc.boxlogin

import app.box.BoxInfo2
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class DefaultLoginViewModel (
    deviceInfo: BoxInfo2
) : BoxLoginViewModel(
    deviceInfo = deviceInfo
) {
    init {
        // Set with value rather than postValue, so the error text is already there when the
        // constructor returns.
        errorResId.value = BoxLoginStrings.defaultError
    }

    override fun onLoginFinished(success: Boolean) {
        super.onLoginFinished(success)
        // A failed login changes nothing beyond what the base class already did.
        if (!success) return

        // postValue hands the update to the main thread, so this is safe from any thread, though
        // observers see it a little later.
        inputHintRes.postValue(BoxLoginStrings.loggedInHint)
        showPassword.postValue(true)
    }

    class ViewModelFactory(private val deviceInfo: BoxInfo2): ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return DefaultLoginViewModel(deviceInfo) as T
        }
    }
}
