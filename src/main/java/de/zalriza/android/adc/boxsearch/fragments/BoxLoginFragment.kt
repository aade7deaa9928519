/*
 * Runs the login screen for one selected box, with its configuration and that box passed in as
 * fragment arguments. A per-view BoxLoginViewModel and a fragment-scoped LoginFormViewModel are
 * bound to the layout, and their LiveData streams are observed to drive dialogs, URLs, keyboard
 * hiding and calls into the parent box search. Every login attempt, whether from the Done key, a
 * view-model event or a picked user, goes through performLogin. That method picks the
 * actionHandler call that fits the setup step and feeds success or failure back into both view
 * models. onCreate must run before onCreateView, because config and selectedBox are lateinit and
 * are only set there.
 */
package de.zalriza.android.adc.boxsearch.fragments

import android.os.Bundle
import android.text.InputType
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.box.BoxInfo as BoxInfo2
import app.box.CertificateErrorDataHolder as CertificateError
import app.box.UserData
import app.boxlogin.databinding.FragmentBoxLoginBinding
import de.zalriza.android.fundamentals.logger.FileLogger as AppLog
import app.model.FritzProductType
import app.ui.util.applyMargins
import boxsearch.BoxLoginViewModel
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import de.zalriza.android.adc.boxlogin.LoginFormViewModel
import de.zalriza.android.adc.boxlogin.UserListAdapter
import de.zalriza.fundamentals.boxsearch.api.models.BoxSearchConfig
import de.zalriza.android.adc.boxsearch.api.WindowBars
import de.zalriza.android.adc.boxsearch.api.observeWindowStyle
import resources.FragmentSetting
import res.LayoutIds
import res.ViewIds
import auth.error.LoginError
import auth.error.LoginType

/**
 * Acts as its own Done-key listener, as a layout listener that guesses keyboard visibility, and as
 * the listener for the login error dialog.
 */
class BoxLoginFragment : BoxSearchBaseFragment(), TextView.OnEditorActionListener, View.OnLayoutChangeListener,
    BoxLoginErrorDialogFragment.BoxLoginErrorDialogListener {
    private lateinit var config: BoxSearchConfig
    private lateinit var selectedBox: BoxInfo2
    private lateinit var boxLoginViewModel: BoxLoginViewModel
    private lateinit var loginFormViewModel: LoginFormViewModel
    private var _binding: FragmentBoxLoginBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView. Outside that window _binding is null and
     * this getter throws NullPointerException.
     */
    private val binding: FragmentBoxLoginBinding get() = _binding!!

    /**
     * Both conditions must hold. If isKnownBoxRequired is false, the box's connectivity is ignored
     * and the result is false.
     */
    private val isKnownBox: Boolean
        get() = config.isKnownBoxRequired && BoxInfo2.defaultConnectivities
            .contains(selectedBox.connectivity)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws IllegalArgumentException with this message when the fragment was built without
        // newInstance or without arguments.
        val bundle = requireNotNull(arguments) {"Can not initialize without bundle"}

        retainInstance = true

        // Both keys are written by newInstance. If either is missing, the !! throws
        // NullPointerException.
        config = bundle.getParcelable<BoxSearchConfig>("config")!!
        selectedBox = bundle.getParcelable<BoxInfo2>("selectedBox")!!

        setupFlags = readFlagsFromBundle(bundle)
        observeWindowStyle(true, false, FragmentSetting.loginScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        var isBoxLoginSetupStep = false

        _binding = FragmentBoxLoginBinding.inflate(inflater, container, false)
        // Built directly rather than through ViewModelProvider, so each new view gets a fresh
        // instance. loginFormViewModel, by contrast, is kept by the provider for the fragment's
        // lifetime.
        boxLoginViewModel = BoxLoginViewModel(config, selectedBox, requireContext().resources)
        isBoxLoginSetupStep = config.setupStep == BoxSearchConfig.SetupStep.INITIAL_BOX_SETUP
        // The factory only runs when no LoginFormViewModel exists yet for this fragment. For that
        // reason, the values from config are pushed in again below on every view creation.
        loginFormViewModel = ViewModelProvider(
            this,
            LoginFormViewModel.LoginFormViewModelFactory(isBoxLoginSetupStep, selectedBox)
        ).get(
            LoginFormViewModel::class.java
        )
        loginFormViewModel.setPasswordEditable(config.passwordEditable)
        loginFormViewModel.setRememberMe(config.rememberMe)
        loginFormViewModel.updateBoxInfo(selectedBox)

        binding.setBoxLoginViewModel(boxLoginViewModel)
        binding.setViewModel(loginFormViewModel)
        // Without a lifecycle owner, the LiveData expressions in the layout would not update.
        binding.lifecycleOwner = viewLifecycleOwner

        if (isFirstFlagSet) {
            binding.gatewayText.applyMargins(top = true)
        }

        observeViewModels()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so the destroyed view hierarchy is not held. Any later access to
        // binding throws.
        _binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Uses the same keys that newInstance places in the arguments bundle.
        outState.putParcelable("config", config)
        outState.putParcelable("selectedBox", selectedBox)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val passwordInput = view.findViewById<TextInputEditText>(ViewIds.passwordInput)
        val passwordLayout = view.findViewById<TextInputLayout>(ViewIds.passwordLayout)
        val userList = view.findViewById<AutoCompleteTextView>(ViewIds.userList)

        // The text class with the password variation masks the typed characters, and the
        // no-suggestions flag keeps the keyboard from offering completions.
        passwordInput.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS or
                InputType.TYPE_TEXT_VARIATION_PASSWORD or
                InputType.TYPE_CLASS_TEXT

        passwordInput.setOnEditorActionListener(this)
        // A validation error on the layout is cleared once the user returns to the field, so the
        // old message does not sit over new input.
        passwordInput.setOnFocusChangeListener { v: View, hasFocus: Boolean ->
            if (hasFocus && passwordLayout.error != null) {
                passwordLayout.error = null
            }
        }

        binding.root.addOnLayoutChangeListener(this)

        // If the fragment is not attached, there is no context, so the user dropdown gets neither
        // an adapter nor a click listener.
        context?.let {
            userList.setAdapter(
                UserListAdapter(
                    it, LayoutIds.userListItem, loginFormViewModel.userList
                )
            )
            userList.onItemClickListener = this.itemClickListener
        }

        // For a known box, the form view model is allowed to handle the single-user case straight
        // away.
        if (isKnownBox) {
            loginFormViewModel.handleSingleUser()
        }
    }

    override fun onLoginErrorDismissed() {
        actionHandler?.showBoxSearch()
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only the Done action starts a login and consumes the event. Every other action returns
        // false, so the default handling runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submitLogin()
            return true
        }
        return false
    }

    /**
     * Under the View.OnLayoutChangeListener contract, the parameters named width, height, oldWidth
     * and oldHeight receive the right and bottom edges, not sizes.
     */
    override fun onLayoutChange(
        v: View?, left: Int, top: Int, width: Int, height: Int,
        oldLeft: Int, oldTop: Int, oldWidth: Int, oldHeight: Int
    ) {
        // Skips the first layout, where the old values are 0, and any pass in which nothing
        // changed. For example, a bottom edge going from 1800 to 1000 counts as the keyboard
        // opening, so errorLayout is hidden. Going back to 1800 shows it again.
        if (oldWidth != 0 && oldHeight != 0 && (oldHeight != height || oldWidth != width)) {
            val keyboardVisible = height < oldHeight
            binding.errorLayout.visibility = if (keyboardVisible) View.GONE else View.VISIBLE
        }
    }

    /**
     * Each read of this property builds a new listener that forwards the clicked position to
     * onDropdownItemClick.
     */
    private val itemClickListener: AdapterView.OnItemClickListener
        get() = AdapterView.OnItemClickListener { parent, view, position, id ->
            this.onDropdownItemClick(
                parent, view, position, id
            )
        }

    private fun onDropdownItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        loginFormViewModel.selectUserAt(position)
    }

    private fun performLogin(userName: String, password: String, onLoginFailed: (LoginError) -> Unit) {
        // A LiveData that has no value yet counts as not remembering the login.
        val rememberMe: Boolean = loginFormViewModel.rememberMe.value ?: false

        boxLoginViewModel.dismissLoginPrompt()
        loginFormViewModel.onLoginStarted()

        // APP_SETUP uses the remembered-login call and passes rememberMe. INITIAL_BOX_SETUP uses
        // the plain call. FEATURE_SETUP throws IllegalStateException through error(). If
        // actionHandler is null, no login call is made.
        when (config.setupStep) {
            BoxSearchConfig.SetupStep.APP_SETUP -> {
                AppLog.log(
                    "BoxLoginFragment",
                    "Starting authentication via " + loginFormViewModel.getUserTypeLabel()
                )
                actionHandler?.loginToBoxRemembered(
                    selectedBox, userName, password, FritzProductType.UNKNOWN,
                    ::notifyLoginSuccessful,
                    onLoginFailed, rememberMe
                )
            }

            BoxSearchConfig.SetupStep.INITIAL_BOX_SETUP -> actionHandler?.loginToBox(
                selectedBox,
                userName,
                password,
                FritzProductType.UNKNOWN,
                ::notifyLoginSuccessful,
                onLoginFailed
            )

            BoxSearchConfig.SetupStep.FEATURE_SETUP -> error("Login is not supported for boxSearchContext " + config.setupStep + ".")
        }
    }

    /**
     * Failure callback for logins started by submitLogin. It ends the form's in-progress state
     * before handing the error to both view models.
     */
    private fun notifyLoginFailed(loginError: LoginError) {
        loginFormViewModel.onLoginFinished(false)
        loginFormViewModel.handleLoginError(loginError)
        boxLoginViewModel.setLoginError(loginError)
    }

    /**
     * Marks the form as finished with success and then opens the settings screen.
     */
    private fun notifyLoginSuccessful() {
        loginFormViewModel.onLoginFinished(true)
        LoginFormViewModel.openSettings(requireContext())
    }

    /**
     * Observers are tied to viewLifecycleOwner, so they are removed when the view is destroyed and
     * registered again on the next onCreateView.
     */
    private fun observeViewModels() {
        boxLoginViewModel.infoDialogVisible.observe(viewLifecycleOwner, this::handleLoginDone)
        boxLoginViewModel.loginErrorEvents.observe(viewLifecycleOwner, this::requestLoginType)
        boxLoginViewModel.loginPromptVisible.observe(viewLifecycleOwner, this::handleLoginSuccessFlag)
        loginFormViewModel.loginEvent.observe(viewLifecycleOwner) { submitLogin() }
        boxLoginViewModel.unknownErrorVisible.observe(viewLifecycleOwner, this::handleShowErrorDialog)
        boxLoginViewModel.certificateError.observe(viewLifecycleOwner, this::showSslErrorDialog)
        boxLoginViewModel.timeoutNoticeVisible.observe(viewLifecycleOwner, this::handleRemoteHintVisible)
        boxLoginViewModel.passwordNoticeVisible.observe(viewLifecycleOwner, this::handleLocalHintVisible)
        boxLoginViewModel.configureVisible.observe(viewLifecycleOwner, this::handleRetryRequest)
        boxLoginViewModel.boxInfoVisible.observe(viewLifecycleOwner, this::handleShowInsetHint)
        boxLoginViewModel.networkErrorVisible.observe(viewLifecycleOwner, this::handleHideInsetHint)
        // Logins started by picking a user report failure through postLoginErrorToUi instead of
        // notifyLoginFailed.
        loginFormViewModel.selectedUserEvent.observe(viewLifecycleOwner, this::handleCredentialsSubmit)
        loginFormViewModel.manualEntryEvent.observe(viewLifecycleOwner) { boxLoginViewModel.clearLoginError() }
    }

    private fun showSslErrorDialog(error: CertificateError?) {
        error?.let {
            // A newly registered LiveData observer gets the last value again. The tag lookup in
            // the activity's fragment manager keeps a second certificate dialog from stacking on
            // top of one already shown.
            activity?.supportFragmentManager?.let {
                if (it.findFragmentByTag("SslCertificateErrorDialogFragment") == null) {
                    SslCertificateDialogFragment.Companion.newInstance(
                        error.boxId,
                        error.certificateFingerprint,
                        error.trustTemporarily,
                        error.errorMessage
                    )
                        .show(it, "SslCertificateErrorDialogFragment")
                }
            }
        }
    }

    private fun handleRemoteHintVisible(enabled: Boolean?) {
        // Null and false are both ignored. Only true opens the box host URL.
        if (enabled != null && enabled) {
            actionHandler?.openUrl(boxLoginViewModel.boxHost)
        }
    }

    private fun handleLocalHintVisible(enabled: Boolean?) {
        if (enabled != null && enabled) {
            actionHandler?.openUrl(boxLoginViewModel.appsUrl)
        }
    }

    private fun handleRetryRequest(enabled: Boolean?) {
        if (enabled != null && enabled) {
            actionHandler?.hideKeyboard()
        }
    }

    /**
     * Acts only on true, which clears the parent's list of found boxes.
     */
    private fun handleShowInsetHint(visible: kotlin.Boolean?) {
        if (visible == true) {
            boxSearchParent?.clearFoundBoxes()
        }
    }

    private fun handleHideInsetHint(visible: kotlin.Boolean?) {
        if (visible == true) {
            boxSearchParent?.showLimitedNetworkError()
        }
    }

    private fun handleCredentialsSubmit(userData: UserData?) {
        if (userData != null) {
            // The selected user must carry a password. A null password throws NullPointerException
            // here.
            performLogin(userData.userName, userData.password!!) { loginError: LoginError ->
                this.postLoginErrorToUi(
                    loginError
                )
            }
        }
    }

    private fun postLoginErrorToUi(loginError: LoginError) {
        // runOnUiThread runs at once on the main thread and posts otherwise. If the activity is
        // gone, the error is dropped.
        activity?.runOnUiThread(Runnable { this.reportLoginError(loginError) })
    }

    private fun reportLoginError(loginError: LoginError) {
        boxLoginViewModel.postLoginError(loginError)
    }

    private fun handleLoginDone(loginDone: Boolean?) {
        if (loginDone != null && loginDone) {
            notifyParentLoginSuccess()
        }
    }

    /**
     * Fetches the login type and user list for the box host, then passes them to both view models
     * together with the triggering error, which may be null.
     */
    private fun requestLoginType(loginError: LoginError?) {
        actionHandler?.fetchLoginParameters(boxLoginViewModel.boxHost) { loginType, userList ->
            this.applyLoginType(
                loginError,
                loginType,
                userList
            )
        }
    }

    private fun applyLoginType(loginError: LoginError?, loginType: LoginType, userList: List<UserData>) {
        boxLoginViewModel.applyLoginResult(loginType, userList, loginError)
        loginFormViewModel.onLoginResponse(loginType, userList, loginError)
    }

    private fun handleLoginSuccessFlag(loginSuccess: Boolean?) {
        if (loginSuccess != null && loginSuccess) {
            submitLogin()
        }
    }

    /**
     * Resets the unknown-error state, then shows a dialog built from the view model's current
     * title and message.
     */
    private fun handleShowErrorDialog(show: Boolean?) {
        if (show != null && show) {
            boxLoginViewModel.dismissUnknownError()
            showLoginErrorDialog(boxLoginViewModel.title, boxLoginViewModel.message)
        }
    }

    private fun showLoginErrorDialog(title: String, errorMessage: String) {
        if (context != null) {
            // The dialog is created before the tag check and is simply dropped if one with that
            // tag is already in the child fragment manager.
            val fragment: DialogFragment =
                BoxLoginErrorDialogFragment.Companion.newInstance(title, errorMessage)
            if (childFragmentManager.findFragmentByTag(
                    "BoxLoginErrorDialog"
                ) == null
            ) {
                fragment.show(childFragmentManager, "BoxLoginErrorDialog")
            }
        }
    }

    private fun submitLogin() {
        // Both fields must hold a value. A null username or password in the form's LiveData throws
        // NullPointerException.
        performLogin(
            loginFormViewModel.username.value!!, loginFormViewModel.password.value!!,
            ::notifyLoginFailed
        )
    }

    private fun notifyParentLoginSuccess() {
        boxSearchParent?.refreshBoxList()
    }

    companion object {
        @JvmStatic
        fun newInstance(
            config: BoxSearchConfig,
            selectedBox: BoxInfo2,
            insetSetup: WindowBars
        ): BoxLoginFragment {
            return BoxLoginFragment().apply {
                arguments = bundleOf(
                    "config" to config,
                    "selectedBox" to selectedBox,
                    "requested_inset_setup" to insetSetup.getFlags()
                )
            }
        }
    }
}
