package de.zalriza.android.fritzapp.boxsearch

import app.box.UserData
import de.zalriza.android.core.boxconnection.BoxLoginInfo
import kotlinx.coroutines.CoroutineScope
import auth.error.LoginType

/**
 * Stores a known login type on the found box and forwards the login parameters to the action callback.
 */
internal class LoginParametersCoroutine(
    private val loginParameters: BoxLoginInfo,
    private val activity: BoxSearchActivity,
    private val ipAddress: String,
    private val onLoginParameters: (LoginType, List<UserData>) -> Unit
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // UNKNOWN never overwrites a login type already set on the box.
        if (loginParameters.loginType != LoginType.UNKNOWN) {
            activity.augmentedBoxInfos[ipAddress]?.boxInfo?.loginType = loginParameters.loginType
        }

        // Runs for every login type, UNKNOWN included, and even when the ip is not in
        // augmentedBoxInfos.
        onLoginParameters(loginParameters.loginType, loginParameters.userAccounts.orEmpty())
    }
}
