/*
 * Hosts the onboarding Compose screen in a fragment and links it to the box search parent, the
 * action handler and two view models. create injects the box search view model and inset flags,
 * and onCreateView restores the flags from saved state, falls back to the activity's
 * BoxSearchViewModel, and renders OnboardingScreen, whose callbacks go to boxSearchParent.
 * performAutoLogin fetches login parameters first, then autoLogin picks a login path by
 * connectivity, and autoLoginInProgress stays true until a login callback clears it. The Wi-Fi
 * settings launcher is registered in onAttach; both its result and a failed launch report through
 * onWifiSettingsChanged. The public entry points share the fragment's monitor.
 */
package de.zalriza.android.adc.boxsearch.onboarding

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import app.box.BoxInfo as BoxInfo2
import boxsearch.BoxSearchViewModel
import de.zalriza.android.adc.boxsearch.api.WindowBars
import de.zalriza.android.adc.boxsearch.api.observeWindowStyle
import de.zalriza.android.adc.boxsearch.fragments.BoxSearchBaseFragment
import de.zalriza.android.fundamentals.logger.FileLogger as AppLog
import auth.error.LoginError
import app.model.FritzProductType
import resources.FragmentSetting

class OnboardingNavigationFragment : BoxSearchBaseFragment() {

    companion object {
        private const val TAG = "OnboardingNavigationFragment"

        /**
         * Fields are assigned directly on the new instance rather than through arguments, so they
         * are lost on recreation; onSaveInstanceState and onCreateView recover them.
         */
        fun create(boxSearchViewModel: BoxSearchViewModel, insetSetup: WindowBars) =
            OnboardingNavigationFragment().also {
                it.boxSearchViewModel = boxSearchViewModel
                // setupFlags holds the pair form of the WindowBars; onSaveInstanceState turns it
                // back with WindowBars.fromPair to store it as an int.
                it.setupFlags = insetSetup.toPair()
            }
    }

    /**
     * activityViewModels scopes this to the host activity, so it outlives a recreated fragment and
     * is shared with other fragments of that activity that request it.
     */
    private val onboardingViewModel: OnboardingViewModel by activityViewModels()
    /**
     * This is set through create, not restored from a bundle. After the fragment is recreated by
     * the system, onCreateView takes it from the activity, which keeps the box search's view model.
     */
    lateinit var boxSearchViewModel: BoxSearchViewModel
    /**
     * Registered in onAttach because registerForActivityResult must be called before the fragment
     * is created.
     */
    private lateinit var startWifiSettingsForResult: ActivityResultLauncher<Intent>
    var insetsApplied = false
    /**
     * Set to true just before login parameters are requested and reset by either login callback;
     * an empty password leaves it unchanged.
     */
    var autoLoginInProgress = false
        private set
    var initialBoxSetupSupported = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        startWifiSettingsForResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ::onWifiSettingsResult,
        )
    }

    @Composable
    private fun determineInsetSides(): WindowInsets {
        // With the flag set, only the bottom safe-drawing inset is padded; otherwise zero insets
        // are returned and the content gets no inset padding at all.
        val sides = if (isSecondFlagSet) WindowInsetsSides.Bottom else null
        return if (sides != null) {
            WindowInsets.safeDrawing.only(sides)
        } else {
            WindowInsets(0.dp, 0.dp, 0.dp, 0.dp)
        }
    }

    /**
     * The result code and data are ignored; any return from the settings panel counts as a Wi-Fi
     * change.
     */
    private fun onWifiSettingsResult(result: ActivityResult) {
        onWifiSettingsChanged()
    }

    private fun onWifiSettingsChanged() {
        boxSearchParent?.onWifiSuggestionShown()
    }

    private fun autoLogin(
        selectedBoxInfo: BoxInfo2,
        password: String,
        initialBoxSetupSupportedByApp: Boolean,
        fritzProductType: FritzProductType,
        onLoginSuccessful: () -> Unit,
        onLoginFailed: (LoginError) -> Unit
    ) {
        // The user name comes from selectUserName on the box's user list, with an empty string
        // when it returns null.
        when (selectedBoxInfo.connectivity) {
            // A reachable gateway uses the remembered login path but passes rememberPassword =
            // false, so the onboarding password is not kept.
            BoxInfo2.BoxConnectivity.GATEWAY -> {
                actionHandler?.loginToBoxRemembered(
                    selectedBoxInfo,
                    onboardingViewModel.selectUserName(selectedBoxInfo.userList) ?: "",
                    password,
                    fritzProductType,
                    onLoginSuccessful,
                    { loginError -> onLoginFailed(loginError) },
                    rememberPassword = false
                )
            }

            // A box needing setup is logged into directly only if the app supports its initial
            // setup.
            BoxInfo2.BoxConnectivity.NEEDS_SETUP -> {
                if (initialBoxSetupSupportedByApp) {
                    actionHandler?.loginToBox(
                        selectedBoxInfo,
                        onboardingViewModel.selectUserName(selectedBoxInfo.userList) ?: "",
                        password,
                        fritzProductType,
                        onLoginSuccessful,
                        { loginError -> onLoginFailed(loginError) },
                    )
                } else {
                    // the app does not support the initial setup of this box
                    onLoginFailed(LoginError.ServerError)
                }
            }

            // Limited connectivity is reported as an authentication failure, which
            // performAutoLogin turns into onOnboardingAutoLoginFailed.
            BoxInfo2.BoxConnectivity.LIMITED_NETWORK,
            BoxInfo2.BoxConnectivity.LIMITED_UPNP_DISABLED,
            BoxInfo2.BoxConnectivity.LIMITED_TR64_DISABLED -> {
                AppLog.warn(TAG, "autoLogin failed for connectivity ${selectedBoxInfo.connectivity}")
                onLoginFailed(LoginError.AuthFailure)
            }

            // An old OS or undefined connectivity is reported as an unknown error, through the
            // same failure path.
            BoxInfo2.BoxConnectivity.OLD_OS,
            BoxInfo2.BoxConnectivity.UNDEFINED -> {
                AppLog.warn(TAG, "autoLogin failed for connectivity ${selectedBoxInfo.connectivity}")
                onLoginFailed(LoginError.UnknownError)
            }
        }
    }

    /**
     * Perform auto-login with the provided parameters.
     * @param password Password for auto-login, if any.
     * @param initialBoxSetupSupportedByApp True if initial box setup is supported by the app.
     * If [password] is null or empty, this function only invokes [onPasswordNullOrEmpty].
     * Otherwise, it retrieves the login parameters and attempts to log in to the selected box.
     */
    fun performAutoLogin(
        selectedBox: BoxInfo2,
        password: String?,
        initialBoxSetupSupportedByApp: Boolean,
        fritzProductType: FritzProductType,
        onPasswordNullOrEmpty: () -> Unit
    ) {
        // Locks the same monitor as the @Synchronized methods below, so they cannot interleave
        // with the password check and the parameter request.
        synchronized(this) {
            // Null and "" are treated alike: the caller is told and no network request is made.
            if (password.isNullOrEmpty()) {
                AppLog.debug(TAG, "Cancel performAutoLogin because password is null or empty")
                onPasswordNullOrEmpty()
                return
            }
            AppLog.debug(TAG, "performAutoLogin with password not null")
            autoLoginInProgress = true
            // The fetched login type and user list are written into selectedBox before autoLogin,
            // because autoLogin reads userList to pick the user name; a null list keeps the
            // existing one.
            actionHandler?.fetchLoginParameters(selectedBox.ip) { loginParameter, mutableList ->
                selectedBox.loginType = loginParameter
                mutableList?.let { selectedBox.userList = it }

                autoLogin(
                    selectedBoxInfo = selectedBox,
                    password = password,
                    initialBoxSetupSupportedByApp = initialBoxSetupSupportedByApp,
                    fritzProductType = fritzProductType,
                    onLoginSuccessful = {
                        autoLoginInProgress = false
                    },
                    onLoginFailed = {
                        autoLoginInProgress = false
                        boxSearchParent?.onOnboardingAutoLoginFailed()
                    }
                )
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the flags as a plain int under the key that onCreateView reads back.
        outState.putInt("requested_inset_setup", WindowBars.fromPair(setupFlags).getFlags())
        super.onSaveInstanceState(outState)
    }

    @Synchronized
    fun updateBoxInfo(modelName: String?, isMeshSetProduct: Boolean?) {
        // A null argument leaves the matching view-model field as it was, but onWifiConnected is
        // called either way.
        modelName?.let { onboardingViewModel.selectedUserName = modelName }
        isMeshSetProduct?.let { onboardingViewModel.connectionCheckEnabled = isMeshSetProduct }
        onboardingViewModel.onWifiConnected()
    }

    @Synchronized
    fun resetBoxSearch() {
        boxSearchViewModel.startProcessingQrData()
    }

    @Synchronized
    fun refreshIfVisible() {
        // isVisible is false while the fragment is hidden, detached or has no visible view, so
        // onSearchDone is skipped then.
        if (isVisible) {
            onboardingViewModel.onSearchDone()
        }
    }

    @Synchronized
    fun observeNavigation() {
        // Both timeouts are only forwarded to the parent; the fragment keeps no timer state of its
        // own.
        onboardingViewModel.startBoxSearchWithTimeout(
            onWifiSuggestionTimeout = {
                boxSearchParent?.onWifiSuggestionTimeout()
            },
            onBoxSearchTimeout = {
                boxSearchParent?.onOnboardingTimeout()
            },
        )
    }

    /**
     * Reads the box search view model's current screen state rather than anything stored in this
     * fragment.
     */
    @Synchronized
    fun isNotConnectingToWifi(): Boolean =
        boxSearchViewModel.screenState.value != BoxSearchViewModel.SetupStep.CONNECT_TO_WIFI

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Restores the flags saved in onSaveInstanceState before composition reads them in
        // determineInsetSides.
        if (savedInstanceState != null && savedInstanceState.containsKey("requested_inset_setup")) {
            setupFlags = decodeFlags(savedInstanceState.getInt("requested_inset_setup"))
        }
        observeWindowStyle(false, true, FragmentSetting.standard)
        // After a system recreation create was not called, so the field is still uninitialized and
        // the activity-scoped instance is used instead.
        if (!::boxSearchViewModel.isInitialized) {
            boxSearchViewModel = ViewModelProvider(requireActivity())[BoxSearchViewModel::class.java]
        }
        // A ComposeView is the fragment's root; each screen callback goes to boxSearchParent
        // through a safe call, so it does nothing while there is no parent.
        return ComposeView(requireContext()).apply {
            setContent {
                Box(modifier = Modifier.windowInsetsPadding(determineInsetSides())) {
                    OnboardingScreen(
                        boxSearchViewModel = boxSearchViewModel,
                        onboardingViewModel = onboardingViewModel,
                        onQrCodeScanned = { qrCodeContent ->
                            boxSearchParent?.onQrCodeScanned(qrCodeContent)
                        },
                        onOpenWifiSettings = {
                            openWifiSettings()
                        },
                        onClose = {
                            boxSearchParent?.navigateBack()
                        },
                        onAnimationsCompleted = {
                            boxSearchParent?.onWifiSuggestionSuccess()
                        }
                    )
                }
            }
        }
    }

    private fun openWifiSettings() {
        try {
            // Settings.Panel.ACTION_WIFI opens the system Wi-Fi panel, and its return goes to
            // onWifiSettingsResult.
            startWifiSettingsForResult.launch(Intent(Settings.Panel.ACTION_WIFI))
        } catch (e: ActivityNotFoundException) {
            AppLog.error(TAG, "failed to launch wifi settings", e)
            // If no activity handles the panel, the parent is still notified, so the flow goes on
            // as if the user had come back from settings.
            onWifiSettingsChanged()
        }
    }
}
