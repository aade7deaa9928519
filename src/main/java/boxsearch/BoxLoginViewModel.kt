/*
 * Drives a login screen for a box found during search. The constructor picks the first screen from
 * the box's connectivity, the config and the known login type. Later results arrive through
 * applyLoginResult and setLoginError. Screen state is spread over many LiveData flags and texts,
 * and each show method posts a matching set of them. Dialog and notice requests are private flags
 * exposed as read-only LiveData; click handlers raise them and dismiss methods clear them. Error
 * titles and messages live in plain properties, while lastLoginError and loginAttempts carry state
 * between calls that shapes later clicks and password messages.
 */
package boxsearch

import app.icons.BoxIconSource
import resources.ErrorStringIds
import resources.Strings
import de.zalriza.fundamentals.boxsearch.api.models.BoxSearchConfig
import de.zalriza.android.fundamentals.architecture.SingleLiveEvent
import auth.error.LoginError
import auth.error.LoginType
import de.zalriza.android.fundamentals.logger.FileLogger as AppLog
import app.box.BoxInfo as BoxInfo2
import app.box.CertificateErrorDataHolder as CertificateError
import app.box.EntryImage
import app.box.UserData
import formatting.BoxNameFormatter
import android.content.res.Resources
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.concurrent.TimeUnit

class BoxLoginViewModel(
    private val config: BoxSearchConfig,
    private val telbeVia: BoxInfo2,
    private val resources: Resources
) {
    /**
     * These are plain properties, not LiveData, so nothing is notified when setErrorMessage
     * changes them. A reader sees whatever the latest recognized error left there, or empty
     * strings before any error.
     */
    var message: String = ""
        private set
    var title: String = ""
        private set

    /**
     * Only applyLoginType writes this, through postValue, so reads in refreshLoginState and
     * onContinueClicked see UNKNOWN until that posted value is delivered.
     */
    private val loginType = MutableLiveData<LoginType>().apply { value = LoginType.UNKNOWN }
    val showLoginForm = MutableLiveData<Boolean>().apply { value = false }
    /**
     * Fixed at construction from config.setupStep; applyLoginType fills the field labels only
     * while this is true.
     */
    val initialSetup = MutableLiveData<Boolean>(config.setupStep == BoxSearchConfig.SetupStep.INITIAL_BOX_SETUP)
    val showStatus = MutableLiveData<Boolean>().apply { value = false }
    val showPasswordInput = MutableLiveData<Boolean>().apply { value = true }
    val gateway = MutableLiveData<Boolean>().apply { value = false }
    val usernameLabel = MutableLiveData<String>().apply { value = "" }
    val passwordLabel = MutableLiveData<String>().apply { value = "" }
    val showActionButton = MutableLiveData<Boolean>().apply { value = false }
    val showMessageView = MutableLiveData<Boolean>().apply { value = false }
    val mainText = MutableLiveData<CharSequence>().apply { value = "" }
    val showHelpLink = MutableLiveData<Boolean>().apply { value = false }
    val helpText = MutableLiveData<CharSequence>().apply { value = "" }
    val showProgress = MutableLiveData<Boolean>().apply { value = false }
    val primaryButtonText = MutableLiveData<String>().apply { value = "" }
    val secondaryButtonText = MutableLiveData<String>().apply { value = "" }
    val showHelpButton = MutableLiveData<Boolean>().apply { value = false }
    val certificateError = SingleLiveEvent<CertificateError>()

    /**
     * Each request flag is private and mutable and is exposed below as read-only LiveData, so only
     * this class raises or clears a dialog request.
     */
    private val infoDialogRequested = MutableLiveData<Boolean>().apply { value = false }
    private val loginPromptRequested = MutableLiveData<Boolean>().apply { value = false }
    private val unknownErrorRequested = MutableLiveData<Boolean>().apply { value = false }
    private val passwordNoticeRequested = MutableLiveData<Boolean>().apply { value = false }
    private val timeoutNoticeRequested = MutableLiveData<Boolean>().apply { value = false }
    private val configureRequested = MutableLiveData<Boolean>().apply { value = false }
    private val boxInfoRequested = MutableLiveData<Boolean>().apply { value = false }
    private val networkErrorRequested = MutableLiveData<Boolean>().apply { value = false }
    val loginErrorEvents = SingleLiveEvent<LoginError>()

    val infoDialogVisible: LiveData<Boolean> = infoDialogRequested
    val loginPromptVisible: LiveData<Boolean> = loginPromptRequested
    val unknownErrorVisible: LiveData<Boolean> = unknownErrorRequested
    val passwordNoticeVisible: LiveData<Boolean> = passwordNoticeRequested
    val timeoutNoticeVisible: LiveData<Boolean> = timeoutNoticeRequested
    val configureVisible: LiveData<Boolean> = configureRequested
    val boxInfoVisible: LiveData<Boolean> = boxInfoRequested
    val networkErrorVisible: LiveData<Boolean> = networkErrorRequested

    /**
     * Holds the last error given to setLoginError, SSL errors included. onContinueClicked shows
     * the password notice only while this is ConnectionLost, and clearLoginError resets it.
     */
    private var lastLoginError: LoginError? = null
    /**
     * Counts every call to updateErrorMessage, whatever the error kind, and nothing in this class
     * resets it; selectPasswordErrorId reads it.
     */
    private var loginAttempts: Int = 0

    init {
        // Branch order sets priority: limited or outdated connectivity wins over a pending login
        // form, and the form wins over the login type. For example, OLD_OS with needsLoginForm
        // true shows the outdated OS text and never the form.
        when {
            telbeVia.connectivity == BoxInfo2.BoxConnectivity.OLD_OS -> showOutdatedOsError()
            telbeVia.connectivity == BoxInfo2.BoxConnectivity.LIMITED_TR64_DISABLED -> showTr64Disabled()
            telbeVia.connectivity == BoxInfo2.BoxConnectivity.LIMITED_UPNP_DISABLED -> showUpnpDisabled()
            telbeVia.connectivity == BoxInfo2.BoxConnectivity.LIMITED_NETWORK -> showNetworkError()
            config.needsLoginForm -> displayLoginForm()
            // Calling postLoginError with no argument opens the form and sends a null error event.
            telbeVia.loginType == LoginType.UNKNOWN -> postLoginError()
            else -> applyLoginType(telbeVia.loginType)
        }
    }

    /**
     * When friendlyName equals modelName, displayName is returned; any other box returns its
     * friendlyName.
     */
    val boxAddress: String
        get() = if (telbeVia.friendlyName == telbeVia.modelName) telbeVia.displayName else telbeVia.friendlyName

    /**
     * No scheme is added, so the result is the stored ip followed by "/?lp=apps".
     */
    val appsUrl: String
        get() = "${telbeVia.ip}/?lp=apps"

    val boxIcon: EntryImage
        get() {
            val image = EntryImage()
            val model = telbeVia.modelName ?: ""
            val size = BoxIconSource.IconStyle.COLORED_MEDIUM
            val isMeshSet = telbeVia.isMeshSetProduct ?: false
            image.iconResource = BoxIconSource.resolveIcon(model, size, isMeshSet)
            if (image.iconResource == null) {
                image.iconResource = BoxIconSource.fallbackIcons().get(size)
            }
            return image
        }

    val boxHost: String
        get() = telbeVia.ip

    /**
     * Picks text from a string array by the box's model name and mesh flag. The non-null assertion
     * throws NullPointerException if the formatter returns null.
     */
    private fun resolveString(stringArrayId: Int): String {
        val resources = this.resources
        return BoxNameFormatter.format(
            resources.getStringArray(stringArrayId),
            telbeVia.modelName,
            telbeVia.isMeshSetProduct ?: false
        )!!
    }

    /**
     * Used by refreshLoginState for every login type except NONE. It shows the status area and
     * password input and hides the message, progress and both help controls.
     */
    private fun showLoginFormState() {
        showStatus.postValue(true)
        showPasswordInput.postValue(true)
        showMessageView.postValue(false)
        showProgress.postValue(false)
        showHelpLink.postValue(false)
        showHelpButton.postValue(false)
    }

    private fun hidePasswordInput() {
        showPasswordInput.postValue(false)
    }

    /**
     * displayLoginForm uses setValue, so this must be called on the main thread. The error event
     * is sent after the form is shown and defaults to null.
     */
    fun postLoginError(error: LoginError? = null) {
        displayLoginForm()
        loginErrorEvents.value = error
    }

    /**
     * The prompt request is set with setValue after the view changes are posted, so the request is
     * raised at once while those changes arrive later on the main thread.
     */
    private fun refreshLoginState() {
        if (loginType.value == LoginType.NONE) {
            hideActions()
            showPasswordInput.postValue(true)
        } else {
            showLoginFormState()
        }
        loginPromptRequested.value = true
    }

    private fun onRefreshClicked(view: View) {
        refreshLoginState()
    }

    private fun hideActions() {
        showActionButton.postValue(false)
        showMessageView.postValue(false)
        showProgress.postValue(false)
    }

    private fun showCertificateError(certificateError: CertificateError) {
        this.certificateError.postValue(certificateError)
    }

    /**
     * Used for ConnectionLost. It replaces the password input with the generic error text and
     * offers retry and close buttons.
     */
    private fun showErrorWithRetry() {
        hidePasswordInput()
        showStatus.postValue(true)
        showMessageView.postValue(true)
        mainText.postValue(resolveString(ErrorStringIds.GENERIC_ERROR_MESSAGE))
        showProgress.postValue(true)
        primaryButtonText.postValue(resources.getString(Strings.RETRY_BUTTON))
        secondaryButtonText.postValue(resources.getString(Strings.CLOSE_BUTTON))
    }

    /**
     * The count goes up before any branch, so the first error seen makes loginAttempts 1. Errors
     * not listed here, such as ConnectionLost or UnknownError, still count but leave the title and
     * message from the previous call.
     */
    private fun updateErrorMessage(error: LoginError) {
        loginAttempts++
        if (error is LoginError.BlockedError) {
            setErrorMessage(Strings.LOGIN_ERROR_TITLE, ErrorStringIds.BLOCKED_ERROR)
            return
        }
        if (error is LoginError.AuthFailure) {
            setErrorMessage(Strings.AUTH_ERROR_TITLE, ErrorStringIds.AUTH_FAILED_ERROR)
            return
        }
        if (error is LoginError.AccessDenied) {
            setErrorMessage(Strings.AUTH_ERROR_TITLE, ErrorStringIds.ACCESS_DENIED_ERROR)
            return
        }
        if (error is LoginError.AccountLocked) {
            setErrorMessage(Strings.LOGIN_ERROR_TITLE, ErrorStringIds.ACCOUNT_LOCKED_ERROR)
            return
        }
        if (error is LoginError.ServerError) {
            setErrorMessage(Strings.LOGIN_ERROR_TITLE, ErrorStringIds.SERVER_ERROR)
            return
        }
        // The right message for an incorrect password depends on how the box logs in. That is read
        // from telbeVia.loginType, which applyLoginResult sets beforehand.
        if (error is LoginError.IncorrectPasswordError) {
            when (telbeVia.loginType) {
                LoginType.PASSWORD -> {
                    setErrorMessage(Strings.LOGIN_ERROR_TITLE, selectPasswordErrorId(error.hasDefaultPassword()))
                    return
                }
                LoginType.USER_NAME_AND_PASSWORD -> {
                    // The first user flagged isFritzUser is enough. If userList has none, the
                    // no-user message is shown instead of a password message.
                    val list = telbeVia.userList
                    var fritzUser: UserData? = null
                    for (current in list) {
                        if (current.isFritzUser) {
                            fritzUser = current
                            break
                        }
                    }
                    val stringRes = if (fritzUser != null) selectPasswordErrorId(error.hasDefaultPassword()) else ErrorStringIds.NO_USER_ERROR
                    setErrorMessage(Strings.LOGIN_ERROR_TITLE, stringRes)
                    return
                }
                else -> {
                    setErrorMessage(Strings.LOGIN_ERROR_TITLE, ErrorStringIds.SERVER_ERROR)
                    return
                }
            }
        }
    }

    /**
     * Used for UnknownError. Only a close button text is set here, and the secondary button text
     * keeps its earlier value.
     */
    private fun showUnknownError() {
        hidePasswordInput()
        showStatus.postValue(true)
        showMessageView.postValue(true)
        mainText.postValue(resources.getString(Strings.UNKNOWN_ERROR_MESSAGE))
        showProgress.postValue(false)
        primaryButtonText.postValue(resources.getString(Strings.CLOSE_BUTTON))
    }

    /**
     * The title is a single string, while the message comes from a model-specific string array.
     * TimeUnit turns 10000 ms into 10, so 10 is the first format argument.
     */
    private fun setErrorMessage(titleRes: Int, messageRes: Int) {
        title = resources.getString(titleRes)
        val text = resolveString(messageRes)
        // the message takes the waiting time in seconds and the box name
        message = String.format(
            text,
            TimeUnit.MILLISECONDS.toSeconds(10000L),
            config.boxName
        )
    }

    /**
     * Shared by NONE and PUSH_BUTTON. The action button and message replace the password input;
     * applyLoginType sets the text and button label before calling it.
     */
    private fun showPushPrompt() {
        showPasswordInput.postValue(false)
        showActionButton.postValue(true)
        showMessageView.postValue(true)
        showProgress.postValue(false)
    }

    private fun showUpnpDisabled() {
        showErrorState(ErrorStringIds.UPNP_DISABLED)
    }

    /**
     * Unlike the other limited states, this shows no inline text. It only hides the input and
     * raises the network error request.
     */
    private fun showNetworkError() {
        hidePasswordInput()
        networkErrorRequested.postValue(true)
    }

    /**
     * The when is an expression, so it must cover every SetupStep. APP_SETUP and INITIAL_BOX_SETUP
     * share one message and FEATURE_SETUP uses another, both formatted with config.productName.
     */
    private fun showOutdatedOsError() {
        hidePasswordInput()
        val step = config.setupStep
        val text = when (step) {
            BoxSearchConfig.SetupStep.APP_SETUP,
            BoxSearchConfig.SetupStep.INITIAL_BOX_SETUP -> String.format(
                resolveString(ErrorStringIds.APP_SETUP_MESSAGE),
                config.productName
            )
            BoxSearchConfig.SetupStep.FEATURE_SETUP -> String.format(
                resolveString(ErrorStringIds.FEATURE_SETUP_MESSAGE),
                config.productName
            )
        }
        showStatus.postValue(true)
        showMessageView.postValue(true)
        mainText.postValue(text)
        primaryButtonText.postValue(resources.getString(Strings.CONTINUE_BUTTON))
        showProgress.postValue(false)
        // The hint needs both APP_SETUP and showAppHint. Otherwise the help text and help controls
        // keep their previous values.
        if (config.setupStep == BoxSearchConfig.SetupStep.APP_SETUP && config.showAppHint) {
            helpText.postValue(resources.getString(Strings.APP_SETUP_HINT, config.productName, config.appName))
            showHelpLink.postValue(true)
            showHelpButton.postValue(true)
        }
    }

    private fun showTr64Disabled() {
        showErrorState(ErrorStringIds.TR64_DISABLED)
    }

    /**
     * Shared by TR64 and UPnP disabled. It clears the help text and hides both help controls so no
     * earlier hint stays visible.
     */
    private fun showErrorState(errorDescriptionId: Int) {
        hidePasswordInput()
        showStatus.postValue(true)
        showMessageView.postValue(true)
        mainText.postValue(resolveString(errorDescriptionId))
        primaryButtonText.postValue(resources.getString(Strings.OK_BUTTON))
        showProgress.postValue(false)
        helpText.postValue("")
        showHelpLink.postValue(false)
        showHelpButton.postValue(false)
    }

    /**
     * Uses setValue, unlike most methods here, so the form flag and hidden input apply at once. A
     * value posted earlier for showPasswordInput would still overwrite it when delivered.
     */
    private fun displayLoginForm() {
        showLoginForm.value = true
        showPasswordInput.value = false
        hideActions()
    }

    /**
     * Called from init and applyLoginResult. Every change is posted, so the view sees them on a
     * later main-thread pass, and labels are filled only during initial setup.
     */
    private fun applyLoginType(loginType: LoginType) {
        this.loginType.postValue(loginType)
        val current = initialSetup.value
        if (current != null && current) {
            usernameLabel.postValue(resolveString(ErrorStringIds.USERNAME_LABEL))
            passwordLabel.postValue(resolveString(ErrorStringIds.PASSWORD_LABEL))
        }
        mainText.postValue("")
        showStatus.postValue(true)
        // gateway is true only for GATEWAY connectivity and is refreshed on each call.
        gateway.postValue(telbeVia.connectivity == BoxInfo2.BoxConnectivity.GATEWAY)
        when (loginType) {
            // An unknown type is passed to setLoginError as UnknownError, which counts an attempt
            // and shows the unknown error view.
            LoginType.UNKNOWN -> {
                setLoginError(LoginError.UnknownError)
                return
            }
            LoginType.NONE -> {
                val text = resolveString(ErrorStringIds.NONE_LOGIN_PROMPT)
                val formatted = String.format(text, config.boxName)
                mainText.postValue(formatted)
                primaryButtonText.postValue(resources.getString(Strings.LOGIN_BUTTON))
                showPushPrompt()
                return
            }
            LoginType.PUSH_BUTTON -> {
                val text = resolveString(ErrorStringIds.PUSH_LOGIN_PROMPT)
                val formatted = String.format(text, config.boxName)
                mainText.postValue(formatted)
                primaryButtonText.postValue(resources.getString(Strings.LOGIN_BUTTON))
                showPushPrompt()
                return
            }
            LoginType.PASSWORD -> {
                showPasswordInput.postValue(true)
                hideActions()
                return
            }
            LoginType.USER_NAME_AND_PASSWORD -> {
                showPasswordInput.postValue(true)
                hideActions()
                return
            }
        }
    }

    /**
     * loginAttempts has already been raised by updateErrorMessage. With a default password, the
     * first error gives 1 and the first message, and the second gives 2 and the repeat message.
     * The count includes other errors, so a ServerError followed by an incorrect default password
     * also gives 2. Without a default password, the plain message is used.
     */
    private fun selectPasswordErrorId(boxHasDefaultPassword: Boolean): Int {
        if (boxHasDefaultPassword && loginAttempts <= 1) {
            return ErrorStringIds.DEFAULT_PASSWORD_FIRST_ERROR
        }
        if (boxHasDefaultPassword && loginAttempts > 1) {
            return ErrorStringIds.DEFAULT_PASSWORD_REPEAT_ERROR
        }
        return ErrorStringIds.INCORRECT_PASSWORD_ERROR
    }

    fun onInfoClicked(view: View) {
        infoDialogRequested.value = true
    }

    fun onConfigureClicked(view: View) {
        configureRequested.value = true
    }

    /**
     * Limited or outdated connectivity always leads to the timeout notice. Otherwise, an unknown
     * login type reopens the login form, a ConnectionLost last error raises the password notice,
     * and anything else raises the timeout notice.
     */
    fun onContinueClicked(view: View) {
        if (telbeVia.connectivity == BoxInfo2.BoxConnectivity.LIMITED_TR64_DISABLED ||
            telbeVia.connectivity == BoxInfo2.BoxConnectivity.LIMITED_UPNP_DISABLED ||
            telbeVia.connectivity == BoxInfo2.BoxConnectivity.OLD_OS
        ) {
            timeoutNoticeRequested.value = true
            return
        }
        if (loginType.value == LoginType.UNKNOWN) {
            postLoginError()
        } else if (lastLoginError == LoginError.ConnectionLost) {
            passwordNoticeRequested.value = true
        } else {
            timeoutNoticeRequested.value = true
        }
    }

    /**
     * Retry rebuilds the login state from loginType and raises the login prompt.
     */
    fun onRetryClicked(view: View) {
        onRefreshClicked(view)
    }

    fun dismissUnknownError() {
        unknownErrorRequested.postValue(false)
    }

    /**
     * SSL errors only post the certificate data and skip updateErrorMessage, so they neither count
     * as an attempt nor change the title or message.
     */
    fun setLoginError(error: LoginError) {
        AppLog.logDebug("BoxLoginViewModel", "Login error: $error")
        lastLoginError = error
        if (error is LoginError.SslError) {
            showCertificateError(error.dataHolder)
            return
        }
        updateErrorMessage(error)
        // BlockedError and every error without its own branch both raise the unknown error
        // request; only ConnectionLost and UnknownError get an inline view.
        if (error == LoginError.BlockedError) {
            unknownErrorRequested.postValue(true)
        } else if (error == LoginError.ConnectionLost) {
            showErrorWithRetry()
        } else if (error == LoginError.UnknownError) {
            showUnknownError()
        } else {
            unknownErrorRequested.postValue(true)
        }
    }

    fun applyLoginResult(loginType: LoginType, users: List<UserData>?, error: LoginError?) {
        // The box object is updated before applyLoginType, because updateErrorMessage reads
        // telbeVia.loginType and userList when choosing the password message.
        telbeVia.loginType = loginType
        // A null users list keeps the list already on the box.
        if (users != null) {
            telbeVia.userList = users
        }
        showLoginForm.postValue(false)
        applyLoginType(loginType)
        // The error runs after applyLoginType, so its posted values win on shared fields. For
        // example, with PASSWORD and ConnectionLost, showPasswordInput is posted true and then
        // false, and the view gets false.
        if (error != null) {
            setLoginError(error)
        }
    }

    /**
     * After this, onContinueClicked no longer takes the ConnectionLost branch until another error
     * is set.
     */
    fun clearLoginError() {
        lastLoginError = null
    }

    /**
     * The dismiss methods post false, so the request stays raised until the main thread delivers
     * the change.
     */
    fun dismissLoginPrompt() {
        loginPromptRequested.postValue(false)
    }

    companion object
}
