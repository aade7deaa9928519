/*
 * Drives a support-data download from a connected box through a login round trip.
 * downloadSupportData() calls performLogin(), which captures the current connection, suspends on
 * one stored continuation and posts the box description so a login screen can ask for credentials.
 * login() then opens an authenticated config client and checks its permission, logout() resumes
 * the waiting call with a FileProvider Uri to the written file, and clearCredentials() or
 * onCleared() cancel it. init() must run first, or writing the file fails.
 * getSupportDataReachability() and requestSupportDataId() query the connected box directly,
 * without that round trip.
 */
package de.zalriza.android.core.feedback

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.box.BoxInfo
import app.boxutil.isReadWrite
import app.client.EfaClient
import app.feedback.FeedbackFragment
import auth.error.LoginError
import boxapi.BoxClient
import de.zalriza.android.adc.boxlogin.ExtendedLoginService
import de.zalriza.android.adc.boxlogin.LoginService
import de.zalriza.android.adc.boxlogin.LoginService.LoginResult
import de.zalriza.android.core.boxconnection.BoxConnectionManager
import de.zalriza.android.core.boxconnection.BoxLoginConnection
import de.zalriza.android.core.boxconnection.BoxLoginInfo
import de.zalriza.android.core.boxconnection.state.IBoxConnectionStateConnected
import de.zalriza.android.fundamentals.architecture.SingleLiveEvent
import de.zalriza.android.fundamentals.logger.FileLogger
import de.zalriza.efa.api.exceptions.HttpException
import de.zalriza.efa.api.exceptions.SoapException
import de.zalriza.efa.api.models.boxconfig.GetSupportDataInfoResponse
import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine

class FeedbackViewModel: ViewModel(), ExtendedLoginService {
    /**
     * Single slot shared by all flows: performLogin() fills it, logout() resumes it with the file
     * Uri, a failing login() resumes it with the exception, and clearCredentials() or onCleared()
     * cancel it.
     */
    private var loginContinuation: CancellableContinuation<Uri>? = null

    /**
     * True only while downloadSupportData() runs; its finally block always posts false again.
     */
    private val loadingState = MutableLiveData(false)
    val loading: MutableLiveData<Boolean> get() = loadingState

    /**
     * Posted once per accepted download request with the box description the login screen needs; a
     * rejected concurrent request posts nothing.
     */
    private val loginResult = SingleLiveEvent<BoxInfo>()
    val loginResultState: SingleLiveEvent<BoxInfo> get() = loginResult

    /**
     * Posted true only when login() throws, not when it returns a wrong-password or locked result.
     */
    val loginFailed = SingleLiveEvent<Boolean>()
    val downloadError = SingleLiveEvent<Boolean>()

    /**
     * Captured by performLogin() so that the later login() can reuse the host, pinning store and
     * box info of the same connection.
     */
    private var connectedState: IBoxConnectionStateConnected? = null

    /**
     * Holds only the application context taken in init(), and is released in onCleared().
     */
    @SuppressLint("StaticFieldLeak")
    private var appContext: Context? = null

    /**
     * Authenticated client created by login(); the permission check, canSendSupportData() and
     * writeSupportDataFile() all depend on it, so logout() only succeeds after a successful
     * login().
     */
    private var configClient: EfaClient? = null

    fun init(context: Context) {
        appContext = context.applicationContext
    }

    /**
     * Not supported by this view model.
     */
    fun authenticationRequired(): Boolean {
        throw UnsupportedOperationException("authenticationRequired is true but requestAuthentication() is empty!")
    }

    /**
     * Cancelling makes the suspended performLogin() throw a cancellation, which
     * downloadSupportData() turns into Uri.EMPTY.
     */
    override fun clearCredentials() {
        FileLogger.debug(TAG, "Abort downloading support data")
        loginContinuation?.cancel()
    }

    override suspend fun logout() {
        // Resumes the pending login with the written support data file
        try {
            // If writing the file fails, the exception is passed to the waiting caller instead of
            // escaping logout().
            loginContinuation?.resume(writeSupportDataFile())
        } catch (e: Exception) {
            loginContinuation?.resumeWithException(e)
        }
    }

    /**
     * Connects to the box with the given credentials and checks the config permission.
     */
    override suspend fun login(
        userName: String,
        password: String,
        rememberPassword: Boolean
    ): LoginService.LoginResult {
        val loginResult = try {
            val state = connectedState
            checkNotNull(state) { "Not connected to box" }
            // A fresh connection with the user's credentials replaces any earlier client; the
            // anonymous connection from performLogin() stays untouched.
            configClient = BoxLoginConnection(
                state.efaClient.host,
                userName,
                password,
                state.pinningStore,
                state.boxInfo
            ).connect()
            checkLoginPermission()
        } catch (e: Exception) {
            // Any failure other than the recognised password errors also fails the pending
            // download, so the waiting call does not hang.
            loginFailed.postValue(true)
            loginContinuation?.resumeWithException(e)
            errorState(LoginError.ServerError)
        }

        // Only LoginIdle counts as success; every error result closes and drops the client, so a
        // later logout() finds no client and fails.
        if (loginResult != successState) {
            FileLogger.info(TAG, "login failed: $loginResult")
            configClient?.close()
            configClient = null
        }
        return loginResult
    }

    private fun checkLoginPermission(): LoginResult {
        return try {
            val client = configClient ?: error("no configClient")
            // Read-write permission is required to fetch support data; any other permission
            // reports the account as locked.
            if (client.appRegistration.config.appPermission.isReadWrite()) {
                successState
            } else {
                errorState(LoginError.AccountLocked)
            }
        } catch (e: HttpException) {
            // Both HTTP 401 and SOAP code 606 map to a wrong password; other codes are rethrown to
            // login(), which reports a server error.
            if (e.statusCode == 401) {
                errorState(LoginError.IncorrectPasswordError(canSendSupportData()))
            } else throw e
        } catch (e: SoapException) {
            if (e.soapErrorCode == "606") {
                errorState(LoginError.IncorrectPasswordError(canSendSupportData()))
            } else throw e
        }
    }

    private fun canSendSupportData(): Boolean {
        return try {
            // Both a missing client and a failing query yield false, so the error result never
            // blocks on this check.
            configClient?.boxClient?.isSupportDataAllowed ?: false
        } catch (ignore: Exception) {
            // default to false
            false
        }
    }

    private fun writeSupportDataFile(): Uri {
        val context = appContext ?: error("view model not initialised")
        val client = configClient ?: error("no configClient")
        // MODE_PRIVATE overwrites the previous file, so only the latest support data is kept.
        context.openFileOutput(fileName, Context.MODE_PRIVATE).use {
            client.boxClient.writeSupportData(it)
        }
        // The package name is used as FileProvider authority; getUriForFile throws if no provider
        // with that authority covers filesDir, and that exception reaches the caller through
        // logout().
        val contentUri = FileProvider.getUriForFile(
            context,
            context.packageName,
            File("${context.filesDir}/$fileName")
        )

        return contentUri
    }

    override fun onCleared() {
        super.onCleared()
        loginContinuation?.cancel()
        configClient = null
        connectedState = null
        appContext = null
    }

    private suspend fun performLogin(): Uri {
        val state = BoxConnectionManager.boxConnectionState.value as? IBoxConnectionStateConnected
        connectedState = state
        // checkNotNull throws IllegalStateException, which downloadSupportData() reports through
        // downloadError.
        checkNotNull(state) { "Not connected to box" }
        val loginInfo = BoxLoginInfo.fromIpAddress(state.efaClient.host, "Feedback")
        val boxDevice = connectedState?.fetchBox()
        checkNotNull(boxDevice) { "Not connected to box" }
        // Describes the box for the login screen; the user list falls back to empty when the login
        // info has none.
        val boxInfo2 = BoxInfo(
            macA = boxDevice.macA,
            friendlyName = boxDevice.friendlyName,
            modelName = boxDevice.modelName,
            isMeshSetProduct = null,
            isInitialBoxSetupSupportedByBox = false,
            ip = connectedState!!.efaClient.host,
            loginType = loginInfo.loginType,
            userList = loginInfo.userAccounts ?: emptyList()
        )

        // Suspends until logout() resumes with the file Uri or clearCredentials()/onCleared()
        // cancels. The finally clears the slot on every exit of the call that owns it, so a later
        // download can start, and a stale continuation is never resumed twice.
        var ownContinuation: CancellableContinuation<Uri>? = null
        try {
            // This starts the process of downloading the file.
            // The resulting logout() or clearCredentials() calls will resolve or cancel this deferred value.
            return suspendCancellableCoroutine { continuation ->
                val currentContinuation = loginContinuation
                // If a continuation is still active, the new call fails with IllegalStateException
                // and the pending one keeps waiting. Only the first request proceeds to
                // loginResultState.
                if (currentContinuation != null && currentContinuation.isActive) {
                    continuation.resumeWithException(IllegalStateException("another loginContinuation is active"))
                } else {
                    loginContinuation = continuation
                    ownContinuation = continuation
                    loginResultState.postValue(boxInfo2)
                }
            }
        } finally {
            if (loginContinuation === ownContinuation) {
                loginContinuation = null
            }
        }
    }

    /**
     * Without a connection the box is assumed reachable via the home network; with one, only an
     * explicit enabled == false gives NOT_REACHABLE, while null or a failed query count as
     * reachable.
     */
    fun getSupportDataReachability(): FeedbackFragment.BoxConnectivity {
        val state = BoxConnectionManager.boxConnectionState.value as? IBoxConnectionStateConnected
        if (state != null) {
            val canGetSupportData = try {
                state.efaClient.boxClient.supportDataInfo.enabled != false
            } catch (e: Exception) {
                FileLogger.warn(TAG, "Failed to request supportDataEnable from FRITZ!Box. ", e)
                true // default to reachable
            }
            return if (canGetSupportData)
                FeedbackFragment.BoxConnectivity.REACHABLE
            else
                FeedbackFragment.BoxConnectivity.NOT_REACHABLE
        }
        return FeedbackFragment.BoxConnectivity.REACHABLE_VIA_HOMENETWORK
    }

    /**
     * Asks the box to prepare mesh support data and polls for its id: one check at once, then one
     * every 3 seconds until about 60 seconds have passed, so roughly twenty more checks. A missing
     * or empty id ends in IOException.
     */
    suspend fun requestSupportDataId(): String? {
        try {
            val connectedState = BoxConnectionManager.boxConnectionState.value
                    as? IBoxConnectionStateConnected
            checkNotNull(connectedState) { "Not connected to box" }
            val client = connectedState.efaClient.boxClient
            client.setMode(GetSupportDataInfoResponse.Mode.MESH) // always generate support data for mesh
            val startTime = System.currentTimeMillis()
            var id: String? = extractSupportDataId(client)
            while (id == null && System.currentTimeMillis() - startTime < supportDataTimeoutMillis) {
                delay(pollIntervalMillis)
                id = extractSupportDataId(client)
            }
            if (id.isNullOrEmpty())
                throw IOException("Failed to get support data id from box")
            else
                return id
        } catch (e: IllegalStateException) {
            // IllegalStateException, for example from a missing connection, also raises
            // downloadError before being rethrown; other errors are only logged.
            FileLogger.error(TAG, "Failed to let box send support data", e)
            downloadError.postValue(true)
            throw e
        } catch (e: Exception) {
            FileLogger.error(TAG, "Failed to let box send support data", e)
            throw e
        }
    }


    /**
     * While the box is still preparing, this yields null so polling goes on; otherwise it returns
     * the reported id, which may itself be null and keep the loop going.
     */
    private fun extractSupportDataId(boxClient: BoxClient): String? =
        boxClient.supportDataInfo.let { info ->
            if (info.status == GetSupportDataInfoResponse.Status.PREPARING) {
                null
            } else {
                info.id
            }
        }

    /**
     * Never throws for a failed download: cancellation, a missing connection, a second concurrent
     * request or any other error all yield Uri.EMPTY, and only IllegalStateException also posts
     * downloadError.
     */
    suspend fun downloadSupportData(): Uri {
        loadingState.postValue(true)
        try {
            return performLogin()
        } catch (e: CancellationException) {
            FileLogger.error(TAG, "Failed to download support data", e)
            return Uri.EMPTY
        } catch (e: IllegalStateException) {
            FileLogger.error(TAG, "Failed to download support data", e)
            downloadError.postValue(true)
            return Uri.EMPTY
        } catch (e: Exception) {
            FileLogger.error(TAG, "Failed to download support data", e)
            return Uri.EMPTY
        } finally {
            loadingState.postValue(false)
        }
    }

    companion object {
        private const val TAG = "Feedback"
        private const val fileName = "supportdata.txt"
        private val supportDataTimeoutMillis = TimeUnit.SECONDS.toMillis(60)
        private val pollIntervalMillis = TimeUnit.SECONDS.toMillis(3)

        /**
         * login() compares results against this value, so the idle result is what signals a
         * successful login.
         */
        private val successState = LoginResult.LoginIdle

        private fun errorState(error: LoginError): LoginResult.ERROR = LoginResult.ERROR(error)
    }
}
