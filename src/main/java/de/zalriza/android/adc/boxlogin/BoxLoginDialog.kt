/*
 * Shows a login dialog for a box, built from fragment arguments, and runs the login through a
 * resolved BoxLoginViewActionHandler. newInstance stores every option in the arguments.
 * onCreateDialog inflates the binding, picks a view model by handler type and pushes the arguments
 * into it, and onCreateView later returns that same view. onViewCreated then observes view-model
 * events: a login event launches authenticate in a coroutine, whose result either finishes the
 * login or reports an error through the view model, while help and selected-user events open the
 * nested InfoDialog or OpenSettingsDialog. The handler is looked up from an explicit field, a
 * shared holder or the context, and is released on destroy or detach.
 */
package de.zalriza.android.adc.boxlogin

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider

import box.BoxInfo
import app.box.UserData
import databinding.BoxLoginBinding
import de.zalriza.android.adc.boxlogin.BoxLoginViewActionHandler.LoginResult
import formatting.BoxNameFormatter
import logging2.AppLog

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.e0_2
import kotlinx.coroutines.launch

/**
 * Also an editor-action listener, so an IME Done action starts the same login flow as the login
 * event.
 */
open class BoxLoginDialog : DialogFragment(), TextView.OnEditorActionListener {

    /**
     * Set in buildContentView and cleared in onDestroyView, so the !! uses below are only valid
     * between those two points.
     */
    private var binding: BoxLoginBinding? = null
    private lateinit var viewModel: BoxLoginViewModel
    /**
     * Root view built during onCreateDialog and returned from onCreateView; it is nulled together
     * with the binding.
     */
    private var contentView: View? = null

    var openSettingsIntent: Intent? = null
        private set
    /**
     * Uncaught exceptions from coroutines launched here, such as a failing login call, go to
     * LoggingExceptionHandler and are only logged.
     */
    private val scope = CoroutineScope(e0_2.b() + LoggingExceptionHandler(CoroutineExceptionHandler.Key))

    /**
     * Explicitly assigned handler. When it is null, the actionHandler getter falls back to other
     * sources on every access and does not store what it finds.
     */
    private var _actionHandler: BoxLoginViewActionHandler? = null

    /**
     * Marks the login as started, then runs the handler's login in the dialog's scope;
     * onLoginFinished gets true or false depending on the result.
     */
    private fun authenticate() {
        AppLog.logDebug(FRAGMENT_TAG, "Starting authentication via ${viewModel.getUserTypeLabel()}")
        viewModel.onLoginStarted()

        scope.launch {
            // Missing LiveData values become false or empty strings, so the handler always
            // receives non-null credentials.
            val rememberMe = viewModel.rememberMe.value ?: false
            // With no resolvable handler the result is null, which matches neither branch below,
            // so the login stays started without a finish call.
            val result = actionHandler?.login(
                viewModel.username.value ?: "",
                viewModel.password.value ?: "",
                rememberMe
            )
            when (result) {
                LoginResult.LoginIdle -> {
                    viewModel.onLoginFinished(true)

                    when (viewModel) {
                        is DefaultLoginViewModel -> {
                            // The cast holds because DefaultLoginViewModel is only created when
                            // the handler was a SupportDataViewActionHandler in buildContentView;
                            // a handler of another type assigned afterwards would make it throw.
                            val actionHandler = actionHandler as SupportDataViewActionHandler

                            actionHandler.logout()
                            l2()
                        }
                        else -> {
                            l2()
                        }
                    }

                }
                is LoginResult.LoginError -> {
                    viewModel.onLoginFinished(false)
                    viewModel.handleLoginError(result.error)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        isActionHandlerMissing()
    }

    /**
     * Returns the view built in onCreateDialog. DialogFragment creates its dialog while obtaining
     * the layout inflater, before this runs, so contentView is already set.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return contentView
    }

    /**
     * Drops the view references so the destroyed view hierarchy is not kept by the fragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        contentView = null
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        _dismissListener = null
        // Removes only the loginEvent observers registered with the activity as owner; the ones
        // from observeDialogEvents use the view lifecycle owner.
        activity?.let { viewModel.loginEvent.removeObservers(it) }

        if (!isActionHandlerMissing()) {
            return
        }
        actionHandler = null
        LoginServiceHolder.setLoginService(null)

    }

    override fun onDetach() {
        super.onDetach()

        // Only a handler that is itself a Fragment is released here, together with the shared
        // LoginServiceHolder entry, so it is not reached after this dialog detaches.
        if (actionHandler is Fragment) {
            actionHandler = null
            LoginServiceHolder.setLoginService(null)
        }
    }

    /**
     * Resolution order is the explicit handler, then k0() if it implements the interface, then
     * LoginServiceHolder, then the context; the first match wins.
     */
    var actionHandler: BoxLoginViewActionHandler?
        get() {
            var handler = _actionHandler
            if (handler == null) {
                handler = when {
                    k0() is BoxLoginViewActionHandler -> k0() as BoxLoginViewActionHandler
                    LoginServiceHolder.getLoginService() != null -> LoginServiceHolder.getLoginService()
                    else -> context as? BoxLoginViewActionHandler
                }
            }
            if (handler == null) {
                Exception("tried to access LoginDialogs ViewActionHandler but couldn't find any")
            }
            return handler
        }
        set(value) {
            // Reading the property back may still return a fallback handler even after it is set
            // to null.
            _actionHandler = value
            Z1(!isActionHandlerMissing())
        }

    /**
     * Goes through the getter, so a fallback handler counts as present even when none was
     * assigned.
     */
    private fun isActionHandlerMissing(): Boolean {
        return actionHandler == null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Relies on buildContentView having run in onCreateDialog, so binding is non-null here.
        binding!!.lifecycleOwner = viewLifecycleOwner
        // The observers use the view lifecycle owner, so LiveData removes them when the view is
        // destroyed.
        observeDialogEvents(viewLifecycleOwner)
        observeTextState(viewLifecycleOwner)

    }

    private var _dismissListener: DialogInterface.OnDismissListener? = null

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        _dismissListener?.onDismiss(dialog)
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only Done is consumed (true): it fires the login event, which the observer in
        // observeDialogEvents turns into authenticate. Other actions return false, so default
        // handling continues.
        return if (actionId == EditorInfo.IME_ACTION_DONE) {
            viewModel.loginEvent.call()
            true
        } else {
            false
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = requireActivity().layoutInflater

        // Built here because the builder below takes the view before the dialog exists;
        // onCreateView later returns the same instance.
        contentView = buildContentView(inflater)

        val builder = AlertDialog.Builder(requireContext())
        if (activity != null) {
            builder.t(BoxLoginStrings.loginDialogTitle)
            builder.v(contentView)
        }
        return builder.create()
    }

    private fun buildContentView(inflater: LayoutInflater): View {
        // requireNotNull throws IllegalArgumentException when the box info or the whole arguments
        // bundle is absent.
        val boxInfo =
            requireNotNull(arguments?.getParcelable<BoxInfo>(ARG_BOX_INFO))
        // getInt returns 0 for a missing key, so the default only applies when arguments are null;
        // newInstance always stores a value.
        val infoText = arguments?.getInt(ARG_TEXT_RES) ?: BoxLoginStrings.defaultInfoText
        val rememberPassword = arguments?.getBoolean(ARG_ALLOW_REMEMBER_PASSWORD) ?: false
        // Read as a raw value instead of through getBoolean, so a stored null stays null instead
        // of becoming false, and bindArguments passes it on unchanged.
        val forceLoginTypeChangeVisibility = arguments?.get(ARG_FORCE_LOGIN_TYPE_CHANGE_VISIBILITY) as Boolean?
        val userListHint = arguments?.getBoolean(ARG_SHOW_USER_LIST_HINT) ?: false
        val biometricVisibility = arguments?.getBoolean(ARG_SHOW_BIOMETRIC_AUTHENTICATION) ?: false

        binding = BoxLoginBinding.inflate(inflater, null, false)
        // The view model type follows the handler type at this moment; ViewModelProvider scoped to
        // this fragment returns an already stored instance if there is one.
        viewModel = when {
            actionHandler is SupportDataViewActionHandler -> {
                ViewModelProvider(
                    this,
                    DefaultLoginViewModel.ViewModelFactory(boxInfo)
                )[DefaultLoginViewModel::class.java]
            }
            else -> {
                ViewModelProvider(
                    this,
                    BoxLoginViewModel.LoginFormViewModelFactory(boxInfo = boxInfo)
                )[BoxLoginViewModel::class.java]
            }
        }
        bindArguments(
            infoText,
            boxInfo,
            rememberPassword,
            forceLoginTypeChangeVisibility,
            userListHint,
            biometricVisibility
        )

        // A missing or null entry leaves openSettingsIntent null, and OpenSettingsDialog then adds
        // no openSettings action.
        openSettingsIntent = arguments?.get(ARG_OPEN_SETTINGS) as Intent?
        binding!!.viewModel = viewModel
        binding!!.content.viewModel = viewModel

        // The user list is only set up when a context is available, and the adapter receives the
        // view model's user list as it is at creation.
        context?.let {
            binding!!.content.boxLoginUserList.setAdapter(
                UserListAdapter(
                    it,
                    SuggestionItemResources.userListItem,
                    viewModel.getUserList()
                )
            )
            binding!!.content.boxLoginUserList.onItemClickListener = createItemClickListener()
        }

        // Set in code so the field masks its text and disables suggestions whatever the layout
        // says; the three flags are OR-ed into one input type.
        binding!!.content.boxLoginPasswordInput.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD or
                InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS

        // The user name field gets focus if visible, otherwise the password field; if neither is
        // visible, focus is left alone.
        focusEmptyInput(binding!!)
        attachFocusListener(binding!!)

        return binding!!.root
    }

    private fun bindArguments(
        infoText: Int,
        boxInfo: BoxInfo,
        rememberPassword: Boolean,
        forceLoginTypeChangeVisibility: Boolean?,
        userListHint: Boolean,
        biometricAuthentication: Boolean
    ) {
        // infoText must be a valid string resource id, because getString throws for an unknown id.
        val text = getString(infoText)
        viewModel.inputHintRes.value = text
        // A blank info string, such as only spaces, sets customUserName to false.
        viewModel.customUserName.value = text.isNotBlank()
        viewModel.updateBoxInfo(boxInfo)
        viewModel.setPasswordEditable(rememberPassword)
        viewModel.multiUserLogin.value = forceLoginTypeChangeVisibility
        viewModel.hasDefaultPassword.value = userListHint
        viewModel.passwordVisible.value = biometricAuthentication
    }

    private fun focusEmptyInput(binding: BoxLoginBinding) {

        when {
            binding.content.boxLoginUserNameInput.visibility == View.VISIBLE -> {
                binding.content.boxLoginUserNameInput.requestFocus()
            }
            binding.content.boxLoginPasswordInput.visibility == View.VISIBLE -> {
                binding.content.boxLoginPasswordInput.requestFocus()
            }
        }
    }

    private fun attachFocusListener(binding: BoxLoginBinding) {
        binding.content.boxLoginPasswordInput.onFocusChangeListener = View.OnFocusChangeListener { view, isFocused ->
            when {
                // A password error is cleared only when the field gains focus while an error is
                // shown; losing focus changes nothing.
                isFocused && binding.content.boxLoginPasswordLayout.error != null -> {
                    binding.content.boxLoginPasswordLayout.error = null
                }
            }
        }
    }

    private fun observeDialogEvents(lifecycleOwner: LifecycleOwner) {
        viewModel.cancelEvent.observe(lifecycleOwner) {
            // On cancel, stored credentials are cleared first when the handler supports it, and
            // only then does l2() run.
            notifySupportHandler()
            l2()
        }

        viewModel.loginEvent.observe(lifecycleOwner) {
            authenticate()
        }

        viewModel.helpEvent.observe(lifecycleOwner) {
            // The explanation dialog is added to the activity's fragment manager under a fixed
            // tag, with a title and message chosen for the box model.
            requireActivity().supportFragmentManager.beginTransaction()
                .add(
                    InfoDialog(
                        getLocalizedString(ModelStringIds.userListHintTitles),
                        getLocalizedString(ModelStringIds.userListHintMessages)
                    ), "UserListExplanationDialog"
                )
                .m()
            l2()
        }
        viewModel.selectedUserEvent.observe(lifecycleOwner) {
            // Passes the intent read from the arguments, which may be null.
            requireActivity().supportFragmentManager.beginTransaction()
                .add(OpenSettingsDialog.newInstance(openSettingsIntent, getLocalizedString(ModelStringIds.biometricHintMessages)), "BiometricAuthenticationHintDialog")
                .m()
            l2()
        }
    }

    private fun observeTextState(lifecycleOwner: LifecycleOwner) {
        viewModel.titleRes.observe(lifecycleOwner) { inputTitleResource ->
            inputTitleResource?.let {
                // A null title resource is ignored, so the current title stays.
                dialog?.setTitle(inputTitleResource)
            }
        }

        viewModel.password.observe(lifecycleOwner) { password ->
            viewModel.passwordWeak.value = actionHandler?.let { !it.isPasswordValid(password) }
        }
    }

    private fun getLocalizedString(identifierResource: Int): String {
        // Expects a string array resource with entries per model; BoxNameFormatter picks the one
        // for the current box model, and the !! throws if it returns null.
        val idNames = resources.getStringArray(identifierResource)
        return BoxNameFormatter.selectForModel(
            idNames,
            viewModel.getBoxInfo().getModelName()
        )!!
    }

    private fun notifySupportHandler() {
        // Copied to a local because a property with a custom getter cannot be smart-cast; this
        // also resolves the handler only once.
        val actionHandler = actionHandler
        if (actionHandler is SupportDataViewActionHandler) {
            actionHandler.clearCredentials()
        }
    }

    private fun createItemClickListener(): AdapterView.OnItemClickListener {
        // Only the position is forwarded to the view model.
        return AdapterView.OnItemClickListener { p0, p1, position, p3 ->
            viewModel.selectUserAt(
                position
            )
        }
    }

    companion object {

        private const val FRAGMENT_TAG = "LoginDialog"
        private const val ARG_BOX_INFO = "ARG_BOX_INFO"
        private const val ARG_TEXT_RES = "ARG_TEXT_RES"
        private const val ARG_ALLOW_REMEMBER_PASSWORD = "ARG_ALLOW_REMEMBER_PASSWORD"
        private const val ARG_FORCE_LOGIN_TYPE_CHANGE_VISIBILITY = "ARG_FORCE_LOGIN_TYPE_CHANGE_VISIBILITY"
        private const val ARG_SHOW_USER_LIST_HINT = "ARG_SHOW_USER_LIST_HINT"
        private const val ARG_SHOW_BIOMETRIC_AUTHENTICATION = "ARG_SHOW_BIOMETRIC_AUTHENTICATION"
        private const val ARG_OPEN_SETTINGS = "ARG_OPEN_SETTINGS"

        /**
         * All options go into the arguments bundle, so a system-recreated dialog rebuilds the same
         * state through buildContentView.
         */
        fun newInstance(boxInfo: BoxInfo,
                        infoText: Int = BoxLoginStrings.defaultInfoText,
                        rememberPassword: Boolean = false,
                        forceLoginTypeChangeVisibility: Boolean? = null,
                        showUserListHint: Boolean = false,
                        biometricAuthentication: Boolean = false,
                        openSettingsIntent: Intent? = null): BoxLoginDialog {

            val dialog = BoxLoginDialog()
            dialog.arguments =
                bundleOf(

                    ARG_BOX_INFO to boxInfo,
                    ARG_TEXT_RES to infoText,
                    ARG_ALLOW_REMEMBER_PASSWORD to rememberPassword,
                    ARG_FORCE_LOGIN_TYPE_CHANGE_VISIBILITY to forceLoginTypeChangeVisibility,
                    ARG_SHOW_USER_LIST_HINT to showUserListHint,
                    ARG_SHOW_BIOMETRIC_AUTHENTICATION to biometricAuthentication,
                    ARG_OPEN_SETTINGS to openSettingsIntent
                )
            return dialog
        }
    }

    /**
     * Title and message are kept in the arguments, so a system-recreated instance can be rebuilt
     * through the no-arg constructor.
     */
    class InfoDialog() : DialogFragment() {

        constructor(titleText: String, messageText: String) : this() {
            arguments = bundleOf(KEY_TITLE to titleText, KEY_MESSAGE to messageText)
        }

        /**
         * A missing key or missing arguments give an empty string instead of null.
         */
        private val titleText: String
            get() = arguments?.getString(KEY_TITLE).orEmpty()

        private val messageText: String
            get() = arguments?.getString(KEY_MESSAGE).orEmpty()

        companion object {
            private const val KEY_TITLE = "title_arg"
            private const val KEY_MESSAGE = "message_arg"
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            return AlertDialog.Builder(requireContext())
                .h(messageText)
                .u(titleText)
                .q(getString(android.R.string.ok)) { _, _ -> }
                .create()
        }
    }

    class OpenSettingsDialog : DialogFragment() {

        /**
         * Filled from the arguments in onCreateDialog and written to the saved state.
         */
        private var openSettingsIntent: Intent? = null
        private var message: String? = null

        companion object {
            private const val KEY_SETTINGS_INTENT = "intent_arg"
            private const val KEY_MESSAGE = "message_arg"

            fun newInstance(openSettingsIntent: Intent?, messageText: String): OpenSettingsDialog {
                return OpenSettingsDialog().apply {
                    arguments = bundleOf(
                        KEY_SETTINGS_INTENT to openSettingsIntent,
                        KEY_MESSAGE to messageText)
                }
            }
        }

        override fun onSaveInstanceState(outState: Bundle) {
            outState.putParcelable(KEY_SETTINGS_INTENT, openSettingsIntent)
            outState.putString(KEY_MESSAGE, message)
            super.onSaveInstanceState(outState)
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // Arguments are required; newInstance always sets them, so this only throws for
            // instances created another way.
            val bundle = this.arguments ?: throw IllegalArgumentException("Can not initialize without bundle")

            message = bundle.getString(KEY_MESSAGE)
            // From API 33 the typed getParcelable overload is used; older releases fall back to
            // the deprecated untyped one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                openSettingsIntent = bundle.getParcelable(KEY_SETTINGS_INTENT, Intent::class.java)
            } else {
                @Suppress("DEPRECATION")
                openSettingsIntent = bundle.getParcelable(KEY_SETTINGS_INTENT)
            }
            val builder = AlertDialog
                .Builder(requireContext())
                .u(getString(BoxLoginStrings.openSettingsDialogTitle))
                .h(message)
                .q(getString(android.R.string.ok)) { _, _ -> }

            // The openSettings action is only added when an intent is present.
            openSettingsIntent?.let{
                builder.m(getString(BoxLoginStrings.openSettingsButton)) { _, _ -> openSettings() }
            }

            return builder.create()
        }

        private fun openSettings() {
            // If no installed activity can handle the intent, startActivity throws
            // ActivityNotFoundException and a short toast is shown instead.
            try {
                openSettingsIntent?.let {
                    startActivity(it)
                }
            } catch(activityNotFound: ActivityNotFoundException) {
                Toast.makeText(context, BoxLoginStrings.noSettingsActivityMessage, Toast.LENGTH_SHORT).show()
            }
        }
        }
}
