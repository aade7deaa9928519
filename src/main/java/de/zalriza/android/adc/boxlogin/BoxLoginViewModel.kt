/*
 * Holds the observable state of a device login form as LiveData and turns box responses, view
 * clicks and login errors into form state and one-shot events. Box data comes in through
 * onLoginResponse or updateBoxInfo, which replace the name-sorted userList, decide whether a user
 * dropdown or a typed username is needed, and preselect a user through findDefaultUserIndex and
 * selectUserAt. onLoginClicked checks the inputs before firing loginEvent, and handleLoginError
 * maps failures to InputError values or to a blocking countdown on a background coroutine. The
 * companion's stateless helpers take a TextInputLayout and set its error text by comparing the
 * layout's id with the login layout ids, and the nested factory supplies the constructor
 * arguments.
 */
package de.zalriza.android.adc.boxlogin

import android.content.Context
import android.view.View
import android.widget.AdapterView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.box.BoxInfo
import app.box.UserData
import app.model.FritzProductType
import app.ui.util.AppPrefs
import de.zalriza.android.fundamentals.architecture.SingleLiveEvent
import auth.error.LoginError
import auth.error.LoginType
import de.zalriza.android.fundamentals.logger.FileLogger as AppLog
import formatting.BoxNameFormatter
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.max

/**
 * ViewModel holding the observable state of the box login form.
 */
@Suppress("unused")
open class LoginFormViewModel(
    val isInitialBoxSetup: Boolean = false,
    boxInfo: BoxInfo
) : ViewModel() {

    // ─── Input validation errors ──────────────────────────────────────────

    enum class InputError {
        /**
         * Posted by onLoginClicked when a required username or the password is null or empty.
         */
        INPUT_EMPTY,
        /**
         * Posted for an incorrect password; isPasswordErrorFor treats it as handled separately.
         */
        INPUT_INCORRECT,
        /**
         * Posted when the login fails because the account is locked.
         */
        INPUT_NO_PERMISSION,
        /**
         * Posted instead of firing a login while passwordWeak is true; this check runs before any
         * other.
         */
        INPUT_PASSWORD_WEAK,
        /**
         * Posted when all checks in onLoginClicked pass, just before loginEvent fires.
         */
        NONE
    }

    // ─── Events (one-shot, consumed by the View) ─────────────────────────

    val loginEvent = SingleLiveEvent<Void?>()
    val cancelEvent = SingleLiveEvent<Void?>()
    val helpEvent = SingleLiveEvent<Void?>()
    val resetEvent = SingleLiveEvent<Void?>()
    /**
     * Set through value in handleSingleUser, so that call must run on the main thread.
     */
    val selectedUserEvent = SingleLiveEvent<UserData?>()
    val manualEntryEvent = SingleLiveEvent<Void?>()

    // ─── Form state ──────────────────────────────────────────────────────

    var boxInfo: BoxInfo = boxInfo
        /**
         * Reassigned only by updateBoxInfo; onLoginResponse first changes fields of the current
         * object in place and then passes that same object back.
         */
        private set
    val usernameRequired: MutableLiveData<Boolean> = MutableLiveData<Boolean>().also { it.value = false }
    val dropdownVisible: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    /**
     * Mirrors whichever of the two sources emitted last, not their logical OR. As with any
     * MediatorLiveData, sources are only forwarded while it has an active observer, so its value
     * may still be null.
     */
    val loginWithUsername: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().also {
        it.addSource(usernameRequired) { value -> it.value = value }
        it.addSource(dropdownVisible) { value -> it.value = value }
    }
    val username: MutableLiveData<String> = MutableLiveData<String>().also { it.value = "" }
    val password: MutableLiveData<String> = MutableLiveData<String>().also { it.value = "" }
    /**
     * Set once from the constructor's boxInfo and not updated by updateBoxInfo; getLoginSubtitle
     * and getPasswordLabel read it with !!, so they need it to be non-null.
     */
    val modelName: MutableLiveData<String?> = MutableLiveData<String?>().also { it.value = boxInfo.modelName }
    val customUserName: MutableLiveData<String> = MutableLiveData<String>().also { it.value = "" }
    val userLabel: MutableLiveData<String> = MutableLiveData<String>().also { it.value = "" }

    // ─── Loading / feedback state ────────────────────────────────────────

    val submitting: MutableLiveData<Boolean> = MutableLiveData<Boolean>().also { it.value = false }
    val loading: MutableLiveData<Boolean> = MutableLiveData<Boolean>().also { it.value = false }
    val blocked: MutableLiveData<Boolean> = MutableLiveData<Boolean>().also { it.value = false }
    /**
     * Whole seconds left in the login block, posted by startCountdown and counting down to 0.
     */
    val countdownSeconds: MutableLiveData<Int> = MutableLiveData<Int>().also { it.value = 0 }

    // ─── Error state ─────────────────────────────────────────────────────

    val inputError: MutableLiveData<InputError?> = MutableLiveData<InputError?>()

    // ─── Misc ─────────────────────────────────────────────────────────────

    val userList: MutableList<UserData> = mutableListOf()
    val fritzUser: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    /**
     * The previous selection; selectUserAt compares its stored password with the field before
     * replacing the field's text.
     */
    val selectedUser: MutableLiveData<UserData?> = MutableLiveData<UserData?>()
    // null = no error message
    val errorResId: MutableLiveData<Int?> = MutableLiveData(null)
    val showPassword: MutableLiveData<Boolean> = MutableLiveData(false)

    val inputHintRes: MutableLiveData<Int?> = MutableLiveData(null)

    val passwordEditable: MutableLiveData<Boolean> = MutableLiveData(false)

    val rememberMe: MutableLiveData<Boolean?> = MutableLiveData(false)
    val passwordWeak: MutableLiveData<Boolean?> = MutableLiveData(false)
    /**
     * Stays null until the first updateBoxInfo call posts the result of isUserSelectionRequired.
     */
    val multiUserLogin: MutableLiveData<Boolean?> = MutableLiveData(null)
    val hasDefaultPassword: MutableLiveData<Boolean?> = MutableLiveData(false)

    val passwordVisible: MutableLiveData<Boolean> = MutableLiveData(false)
    val lastAttemptWarning: MutableLiveData<Boolean> = MutableLiveData<Boolean>().also { it.value = false }

    /**
     * Background scope used by the countdown, which is why everything it updates goes through
     * postValue.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default)

    // ─── Helpers ──────────────────────────────────────────────────────────

    private fun clearInputs() {
        // postValue delivers on the main thread later, so reading these values right after this
        // call still returns the old text.
        username.postValue("")
        password.postValue("")
        fritzUser.postValue(false)
    }

    // Counts down the remaining seconds of the 10 second login block
    private fun startCountdown() {
        // The remaining time is computed from this timestamp rather than by counting loop passes,
        // so delay jitter does not build up.
        val blockedAt = System.currentTimeMillis()
        blocked.postValue(true)
        scope.launch {
            // Starts at 1 only so that the loop runs at least once.
            var result: Long = 1
            while (result > 0) {
                // Example: 3,200 ms after the block starts, 10000 - 3200 = 6800, and integer
                // division gives 6 seconds. Once more than 9,000 ms have passed the value is 0, so
                // 0 is posted and blocked clears about one second before the full ten.
                result = 10000 - (System.currentTimeMillis() - blockedAt)
                result = max(0L, result) / 1000

                // Polls every 50 ms so the shown second changes close to the real boundary.
                delay(50)
                countdownSeconds.postValue(result.toInt())
            }
            blocked.postValue(false)
        }
    }

    /**
     * Always clears the target first, so an empty input leaves the list empty; otherwise it adds a
     * copy of users sorted by UserNameComparator.
     */
    private fun replaceUsers(target: MutableList<UserData>, users: List<UserData>) {
        target.clear()
        if (users.isNotEmpty()) {
            target.addAll(users.sortedWith(UserNameComparator()))
        }
    }

    fun selectUserAt(position: Int) {
        // INVALID_POSITION is -1, which is the value findDefaultUserIndex and indexOfFirst return
        // when nothing matches; in that case the username, password and fritzUser values are
        // cleared.
        if (position == AdapterView.INVALID_POSITION) {
            clearInputs()
            return
        }

        if (userList.isEmpty()) return

        // An out-of-range position falls back to the first user instead of throwing.
        val index = if (position in userList.indices) position else 0
        val selection = userList[index]

        username.postValue(selection.userName)
        val pw = selection.password
        // The stored password replaces the field only while it is empty or still holds the
        // previous user's stored password, so a password the user has typed is never overwritten.
        val current = password.value
        if (current.isNullOrEmpty() || current == selectedUser.value?.password) {
            password.postValue(pw ?: "")
        }
        fritzUser.postValue(selection.isFritzUser)
        selectedUser.postValue(selection)
    }

    /**
     * Returns true only for USER_NAME_AND_PASSWORD logins with at least two users; a null boxInfo,
     * a null list or a single user gives false.
     */
    private fun isUserSelectionRequired(boxInfo: BoxInfo?): Boolean {
        if (boxInfo == null) return false

        val users = boxInfo.userList
        if (users == null) return false

        val isUserBasedLogin = boxInfo.loginType == LoginType.USER_NAME_AND_PASSWORD
        if (!isUserBasedLogin || users.size <= 1) return false

        if (users.size > 1) return true

        for (user in users) {
            if (user.isFritzUser) return false
        }

        return true
    }

    // ─── Observable getters for the View ─────────────────────────────────

    fun getErrorMessage(context: Context): String? = errorResId.value?.let { context.getString(it) }

    /**
     * A fritzUser value of null or false gives the custom-user label.
     */
    fun getUserTypeLabel(): String =
        if (fritzUser.value == true) "FRITZ! User" else "Custom User"

    fun isFritzUserWithDropdown(isFritzUser: Boolean, isDropDownVisible: Boolean): Boolean =
        isFritzUser && isDropDownVisible

    // ─── View callbacks ───────────────────────────────────────────────────

    fun selectInitialUser(view: View) {
        // A null value from loginWithUsername counts as not manual, so the first FRITZ user is
        // looked up instead.
        val manualLogin = loginWithUsername.value == false
        // With no FRITZ user, indexOfFirst returns -1, and selectUserAt then clears the inputs.
        val idx = if (!manualLogin) {
            userList.indexOfFirst { it.isFritzUser }
        } else {
            findDefaultUserIndex(userList)
        }

        selectUserAt(idx)

        val hasUsers = boxInfo.userList.isNotEmpty()
        // Example: a manual login with three known users shows the dropdown and leaves
        // usernameRequired unchanged; a manual login with no users hides it and requires a typed
        // username.
        val spinnerDelayNeeded = manualLogin && hasUsers

        dropdownVisible.postValue(spinnerDelayNeeded)
        if (!spinnerDelayNeeded) {
            usernameRequired.postValue(manualLogin && !hasUsers)
        }
    }

    /**
     * Checks run in a fixed order: weak password, then the username only when it is required, then
     * the password; the first failure posts its error and stops.
     */
    fun onLoginClicked(view: View) {
        if (passwordWeak.value == true) {
            inputError.postValue(InputError.INPUT_PASSWORD_WEAK)
            return
        }
        if (usernameRequired.value == true) {
            val uname = username.value
            if (uname.isNullOrEmpty()) {
                inputError.postValue(InputError.INPUT_EMPTY)
                return
            }
        }
        val pw = password.value
        if (pw.isNullOrEmpty()) {
            inputError.postValue(InputError.INPUT_EMPTY)
            return
        }
        inputError.postValue(InputError.NONE)
        loginEvent.call()
    }

    fun onResetClicked(view: View) {
        resetEvent.call()
    }

    fun onHelpClicked(view: View) {
        helpEvent.call()
    }

    fun onCancelClicked(view: View) {
        cancelEvent.call()
    }

    /**
     * Every error clears loading; error types other than the three handled here change nothing
     * else.
     */
    fun handleLoginError(error: LoginError) {
        loading.postValue(false)
        if (error is LoginError.IncorrectPasswordError) {
            lastAttemptWarning.postValue(error.isLastAttempt)
            inputError.postValue(InputError.INPUT_INCORRECT)
        } else if (error is LoginError.BlockedError) {
            // A blocked login posts no InputError; the view is expected to follow blocked and
            // countdownSeconds instead.
            startCountdown()
        } else if (error is LoginError.AccountLocked) {
            inputError.postValue(InputError.INPUT_NO_PERMISSION)
        }
    }

    // ─── Public API ──────────────────────────────────────────────────────

    open fun onLoginFinished(success: Boolean) {
        loading.postValue(false)
    }

    /**
     * A null users list keeps the previously known users, while loginType is always overwritten
     * before updateBoxInfo recomputes the form.
     */
    fun onLoginResponse(loginType: LoginType, users: List<UserData>?, loginError: LoginError?) {
        loading.postValue(false)
        boxInfo.loginType = loginType
        if (users != null) boxInfo.userList = users
        updateBoxInfo(boxInfo)

        // The error is handled after the user reselection, so its state is posted after the new
        // selection.
        if (loginError != null) {
            handleLoginError(loginError)
        }
    }

    fun setPasswordEditable(value: Boolean) {
        // Uses value instead of postValue, so this setter must be called on the main thread, as
        // must setRememberMe.
        passwordEditable.value = value
    }

    open fun onLoginStarted() {
        loading.postValue(true)
    }

    fun handleSingleUser() {
        // Only a single user with a non-blank name and a non-blank password is passed on directly;
        // every other case, including an empty list, asks for manual entry.
        if (userList.size == 1) {
            val final = userList[0]
            if (final.userName.isNotBlank() && final.password?.isNotBlank() == true) {
                selectedUserEvent.value = final
                return
            }
        }
        manualEntryEvent.call()
    }

    fun setRememberMe(value: Boolean) {
        rememberMe.value = value
    }

    fun updateBoxInfo(boxInfo: BoxInfo) {
        // The order matters: the sorted list must be in place before findDefaultUserIndex and
        // selectUserAt below use its indices.
        this.boxInfo = boxInfo
        val loginType = boxInfo.loginType
        val newUsers = boxInfo.userList
        replaceUsers(userList, newUsers)
        val requirement = shouldPickUser(loginType, newUsers)
        dropdownVisible.postValue(requirement)
        multiUserLogin.postValue(isUserSelectionRequired(boxInfo))

        // When the dropdown is shown, usernameRequired keeps its previous value.
        if (!requirement) {
            val needsUsername =
                loginType == LoginType.USER_NAME_AND_PASSWORD && newUsers.isEmpty()
            usernameRequired.postValue(needsUsername)
        }

        if (loginType == LoginType.USER_NAME_AND_PASSWORD) {
            // Runs on the sorted userList rather than newUsers, so the index matches what
            // selectUserAt reads.
            val index = findDefaultUserIndex(userList)
            selectUserAt(index)
        }
    }

    /**
     * The generic subtitle is used for username logins and for UNKNOWN or POWERLINE products;
     * every other product gets its per-model entry, and a failed lookup is not caught because no
     * fallback is passed.
     */
    fun getLoginSubtitle(context: Context, isLoginWithUsername: Boolean): String {
        val productType = FritzProductType.fromModelName(boxInfo.modelName)
        val formatted = if (
            isLoginWithUsername || productType == FritzProductType.UNKNOWN || productType == FritzProductType.POWERLINE
        ) {
            context.getString(BoxLoginStrings.loginSubtitle)
        } else {
            formatModelName(
                context,
                ModelStringIds.loginSubtitles,
                modelName.value!!
            )
        }
        return formatted
    }

    /**
     * The per-model label is looked up without a fallback, so any IllegalArgumentException from
     * the lookup reaches the caller.
     */
    fun getPasswordLabel(context: Context, isUserPasswordLogin: Boolean): String {
        return if (isUserPasswordLogin) {
            formatModelName(
                context,
                ModelStringIds.passwordLabels,
                modelName.value!!
            )
        } else {
            context.getString(BoxLoginStrings.passwordLabel)
        }
    }

    fun shouldShowLoginTypeOption(
        isPostLoginViewVisible: Boolean?,
        boxInfo: BoxInfo?,
        alwaysShowLoginTypeOption: Boolean?
    ): Boolean {
        // Priority order: a visible post-login view always hides the option, an explicit override
        // wins next, and only then is the user count checked.
        if (isPostLoginViewVisible == true) return false
        if (alwaysShowLoginTypeOption != null) return alwaysShowLoginTypeOption
        return isUserSelectionRequired(boxInfo)
    }

    class UserNameComparator : Comparator<UserData> {
        /**
         * Uses compareValues, which sorts a null name before a non-null one.
         */
        override fun compare(u1: UserData, u2: UserData): Int {
            return compareValues(u1.userName, u2.userName)
        }
    }

    // ─── Stateless helpers ────────────────────────────────────────────────

    companion object {

        /**
         * Returns true if the given view represents a password input field
         * and NOT one of the specific error states that are handled separately.
         */
        fun isPasswordErrorFor(
            view: View,
            error: InputError?
        ): Boolean {
            // A null error also returns true, because only INPUT_INCORRECT and NONE are excluded
            // on the password layout.
            val resId = view.id
            return resId == BoxLoginResourceIds.passwordLayout
                    && error != InputError.INPUT_INCORRECT
                    && error != InputError.NONE
        }

        /**
         * Determines if the user picker (username field with dropdown) should be
         * displayed based on login type and list size.
         */
        fun shouldPickUser(loginType: LoginType, users: List<UserData>): Boolean {
            // Example: for [A (FRITZ, last used), B] the loop returns false; for [A (custom), B
            // (FRITZ)] it finishes and the check below returns true.
            if (loginType == LoginType.USER_NAME_AND_PASSWORD
                && (users == null || !users.isEmpty())
            ) {
                for (user in users) {
                    if (user!!.isFritzUser && user.isLastUsedUser == true) return false
                }
            }
            // A single FRITZ user needs no picker; otherwise a picker is needed exactly when the
            // login uses user names and the list is not empty.
            return if (loginType == LoginType.USER_NAME_AND_PASSWORD
                && users.size == 1 && users[0].isFritzUser
            ) {
                false
            } else {
                loginType == LoginType.USER_NAME_AND_PASSWORD
                        && !users.isEmpty()
            }
        }

        /**
         * Finds the default user index to pre-select when a dropdown is displayed.
         */
        fun findDefaultUserIndex(userList: List<UserData>): Int {
            // Returns -1 for an empty list, matching AdapterView.INVALID_POSITION so that
            // selectUserAt clears the inputs.
            if (userList.isEmpty()) return -1
            var fritzIndex = -1
            for (i in userList.indices) {
                if (userList[i].isFritzUser) {
                    fritzIndex = i
                    break
                }
            }
            var lastUsedIndex = -1
            for (i in userList.indices) {
                if (userList[i].isLastUsedUser == true) {
                    lastUsedIndex = i
                    break
                }
            }
            // Priority order: the first last-used user, then the first FRITZ user, then index 0.
            // Example: [custom, FRITZ, custom last used] gives 2.
            return if (lastUsedIndex > -1) lastUsedIndex else if (fritzIndex > -1) fritzIndex else 0
        }

        /**
         * Looks up the entry for [modelName] in a string-array resource.
         *
         * @throws IllegalArgumentException if no entry matches and no fallback is given.
         */
        fun formatModelName(
            context: Context,
            stringArrayId: Int,
            modelName: String,
            fallbackStringId: Int? = null
        ): String {
            // Only IllegalArgumentException is caught; when a fallback id is given, its string is
            // returned instead of rethrowing.
            try {
                val modelNames = context.resources.getStringArray(stringArrayId)
                return BoxNameFormatter.findByModelName(modelNames, modelName)!!
            } catch (e: IllegalArgumentException) {
                if (fallbackStringId == null) throw e
                return context.resources.getString(fallbackStringId)
            }
        }

        /** Increments and returns the stored incorrect-password counter. */
        private fun incrementLaunchCount(context: Context): Int {
            // A read-add-write on the stored counter, so each call persists the new value and
            // returns it.
            val count = AppPrefs.getPasswordIncorrectCount(context) + 1
            AppPrefs.setPasswordIncorrectCount(context, count)
            return count
        }

        /** Resets the incorrect-password counter. */
        fun openSettings(context: Context) {
            AppPrefs.setPasswordIncorrectCount(context)
        }

        /** Shows an error on the layout while its text is empty. */
        fun validateUsername(view: TextInputLayout) {
            val editText = view.editText
            // The layout must contain an EditText, otherwise the !! throws.
            val text = editText!!.text
            if (text.isEmpty()) {
                view.error = view.context.getString(BoxLoginStrings.errorInputEmpty)
            } else {
                // Turning the error off also removes the error text shown earlier.
                view.isErrorEnabled = false
            }
        }

        /** Shows the hint matching the login mode and the number of failed attempts. */
        fun showPasswordHint(
            view: TextInputLayout,
            isLoginWithUsername: LiveData<Boolean>?,
            boxHasDefaultPassword: LiveData<Boolean>?,
            modelName: LiveData<String?>?
        ) {
            val id = view.id
            val context = view.context

            // The new-password layout always gets the generic incorrect message and does not touch
            // the counter.
            if (id == BoxLoginResourceIds.newPasswordLayout) {
                view.error = context.getString(BoxLoginStrings.errorInputIncorrect)
                return
            }

            if (id != BoxLoginResourceIds.passwordLayout) return

            // Every call on the password layout increases the persisted counter, so the hint
            // chosen changes with the number of times it has been shown.
            val launchCount = incrementLaunchCount(context)

            // A null or false username-mode value counts as the box-password login.
            val manualBoxPassword = isLoginWithUsername?.value != true
            // The caller must supply a default-password LiveData holding a value, otherwise this
            // throws.
            val passwordOnTheBox = boxHasDefaultPassword?.value!!

            val errorValue: String

            // Example: a box-password login, a default password printed on the device and a
            // counter that was at 0 (launchCount 1) gives the on-device hint; the same login at
            // launchCount 2 gives the box-password-versus-wifi hint; a username login always gets
            // the generic message.
            if (manualBoxPassword && passwordOnTheBox && launchCount <= 1) {
                AppLog.logDebug(
                    "LoginFormViewModel",
                    "Showing password on the box hint"
                )
                errorValue = formatModelName(
                    context,
                    ModelStringIds.passwordOnBoxHints,
                    modelName?.value!!,
                    BoxLoginStrings.hintPasswordOnBox
                )
            } else if (manualBoxPassword && launchCount > 1) {
                AppLog.logDebug(
                    "LoginFormViewModel",
                    "Showing box password vs. wifi credentials hint"
                )
                errorValue = formatModelName(
                    context,
                    ModelStringIds.boxPasswordVsWifiHints,
                    modelName?.value!!,
                    BoxLoginStrings.hintBoxPasswordVsWifi
                )
            } else {
                AppLog.logDebug(
                    "LoginFormViewModel",
                    "Showing incorrect input hint"
                )
                errorValue = context.getString(BoxLoginStrings.errorInputIncorrect)
            }
            view.error = errorValue
        }

        /** Shows the password error on the new and confirm password layouts. */
        fun showPasswordError(view: TextInputLayout) {
            // Ignores every layout except the new-password and confirm-password layouts.
            val resId = view.id
            if (resId != BoxLoginResourceIds.newPasswordLayout && resId != BoxLoginResourceIds.confirmPasswordLayout) return
            view.error = view.context.getString(BoxLoginStrings.errorPassword)
        }

        /** Shows the user error on the password layout. */
        fun showUserError(view: TextInputLayout) {
            // Ignores every layout except the password layout.
            if (view.id != BoxLoginResourceIds.passwordLayout) return
            view.error = view.context.getString(BoxLoginStrings.errorUser)
        }
    }

    // ─── ViewModelProvider.Factory implementation ────────────────────────

    /**
     * Factory for creating a BoxLoginViewModel with required constructor arguments.
     */
    class LoginFormViewModelFactory(
        private val isInitialBoxSetup: Boolean = false,
        private val boxInfo: BoxInfo
    ) : ViewModelProvider.Factory {
        /**
         * Always builds a LoginFormViewModel whatever class is requested, so this factory should
         * only be asked for that class; the cast is unchecked.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return LoginFormViewModel(isInitialBoxSetup, boxInfo) as T
        }
    }
}
