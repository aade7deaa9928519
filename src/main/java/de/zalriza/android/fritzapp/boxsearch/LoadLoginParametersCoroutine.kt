/*
 * Looks up the login parameters for an ip address, then passes them with the activity and callback
 * to LoginParametersCoroutine.
 */
package de.zalriza.android.fritzapp.boxsearch

import app.box.UserData
import de.zalriza.android.core.boxconnection.BoxLoginInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import auth.error.LoginType

/**
 * Loads the login parameters of the box at the given ip address.
 */
internal class LoadLoginParametersCoroutine(
    private val ipAddress: String,
    private val activity: BoxSearchActivity,
    private val onLoginParameters: (LoginType, List<UserData>) -> Unit
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val loginParameters = BoxLoginInfo.fromIpAddress(ipAddress, "BoxSearchActivity")
        // The follow-up runs in the context of the passed scope, not the context this call
        // suspended in.
        withContext(scope.coroutineContext) {
            LoginParametersCoroutine(loginParameters, activity, ipAddress, onLoginParameters)(this)
        }
    }
}
