/*
 * Operations that the box search flow asks its host to perform: navigation, hiding the keyboard,
 * looking up a box by IP, logging in, joining Wi-Fi and opening URLs. Results come back through
 * callback lambdas rather than return values.
 */
package de.zalriza.android.adc.boxsearch.api

import app.box.BoxInfo as BoxInfo2
import app.box.UserData
import auth.error.LoginError
import auth.error.LoginType
import app.model.FritzProductType

interface BoxSearchCallbacks {
    fun showBoxSearch()
    fun showLoginForm()
    fun dismissLoading()
    fun searchBoxByIp(boxIp: String, onResult: (BoxInfo2?) -> Unit)
    fun hideKeyboard()
    fun showErrorMessage()
    /**
     * The outcome arrives through onLoginSuccessful, or through onLoginFailed with the LoginError.
     */
    fun loginToBox(
        selectedBox: BoxInfo2,
        userName: String,
        password: CharSequence,
        fritzProductType: FritzProductType,
        onLoginSuccessful: () -> Unit,
        onLoginFailed: (LoginError) -> Unit
    )

    fun connectWifi(wifiSsid: String, wifiPassword: String)
    /**
     * Same as loginToBox, with a flag that controls whether the password is remembered.
     */
    fun loginToBoxRemembered(
        selectedBox: BoxInfo2,
        userName: String,
        password: CharSequence,
        fritzProductType: FritzProductType,
        onLoginSuccessful: () -> Unit,
        onLoginFailed: (LoginError) -> Unit,
        rememberPassword: Boolean
    )

    fun openUrl(url: String)
    /**
     * Passes the login type and the known users for the address to the callback.
     */
    fun fetchLoginParameters(ipAddress: String, onLoginParameters: (LoginType, List<UserData>) -> Unit)
    fun navigateBack()
    fun retrySearch()
    fun clearWifiSuggestions()
    fun onLoginCancelled()
}
