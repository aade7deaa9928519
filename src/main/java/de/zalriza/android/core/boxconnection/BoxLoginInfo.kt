package de.zalriza.android.core.boxconnection

import app.box.UserData
import boxapi.BoxClient
import de.zalriza.android.fundamentals.logger.FileLogger
import de.zalriza.efa.api.exceptions.FeatureUnavailableException
import de.zalriza.efa.api.models.boxconfig.UserName
import app.client.EfaClient
import auth.error.LoginType

//  Describes the accepted LoginType for a box, as well as a list of UserData objects.
class BoxLoginInfo(
//  The accepted LoginType for the box this object contains a description of.
    val loginType: LoginType,
    // The user names offered by the box, if known.
    userNames: List<UserName>?
) {
    // One UserData object per given user name; null if no user names were given.
    val userAccounts: List<UserData>?

    init {
        userAccounts =
            if (userNames != null) {
                val dataList = ArrayList<UserData>(userNames.size)
                for (userName in userNames) {
                    dataList.add(
                        UserData(
                            userName.name,
                            userName.lastUser
                        )
                    )
                }
                dataList
            } else {
                null
            }
    }

    companion object {
        fun fromIpAddress(ipAddress: String, logTag: String): BoxLoginInfo {
            var efaClient: EfaClient? = null

            return try {
                try {
                    // Port 49000 is fixed here; the client is closed in the outer finally on every
                    // path.
                    efaClient = EfaClientFactory.createClient(ipAddress, 49000)

                    val boxClient = efaClient.boxClient
                    val enabledMethods = boxClient.anonymousLogin

                    // Checked in order: push button wins over anonymous login, which wins over
                    // user accounts.
                    if (enabledMethods.buttonLoginEnabled == true) {
                        BoxLoginInfo(LoginType.PUSH_BUTTON, null)
                    } else if (enabledMethods.isAnonymousLoginEnabled) {
                        BoxLoginInfo(LoginType.PASSWORD, null )
                    } else if (boxClient.userList.userNames.isNotEmpty()) {
                        // box requires a user account
                        BoxLoginInfo(LoginType.USER_NAME_AND_PASSWORD, fetchUserNames(boxClient) )
                    } else {
                        // NONE means no login method applies; UNKNOWN below means the query
                        // failed.
                        BoxLoginInfo(LoginType.NONE, null)
                    }

                } catch (e: Exception) {
                    // Any failure, including client creation, yields UNKNOWN rather than throwing
                    // to the caller.
                    FileLogger.logErrorWithThrowable(logTag, "Failed to obtain login type", e)
                    BoxLoginInfo(LoginType.UNKNOWN, null)
                }
            } finally {
                efaClient?.close()
            }
        }

        private fun fetchUserNames(boxClient: BoxClient): List<UserName>? {
            return try {
                val userNames = boxClient.userList
                userNames.userNames

            } catch (ignored: FeatureUnavailableException) {
                // happens if the box does not support this feature
                null
            }
        }
    }
}
