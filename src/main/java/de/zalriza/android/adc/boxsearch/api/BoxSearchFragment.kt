/*
 * Hosts the box search flow as a container that shows one child screen at a time in
 * R.id.fragment_container: the box list, an error screen, setup-type selection, onboarding, login
 * or wifi-already-exists. All flow state lives in an activity-scoped BoxSearchViewModel that
 * onCreate builds from the arguments bundle, so searchState (IDLE, SEARCHING, DONE) and
 * displayState outlive this fragment instance. Each show* helper writes displayState first and
 * then swaps the child in. Outside callers drive the flow through the synchronized callbacks such
 * as onSearchStarted, addFoundBox, onSearchDone and the wifi and QR callbacks, and most box
 * callbacks are ignored unless searchState is SEARCHING. Error scenarios go separately to the
 * shared BoxSearchEventViewModel, and the companion factories build the bundle that onCreate
 * requires.
 */
package de.zalriza.android.adc.boxsearch.api

import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.MutableCreationExtras
import de.zalriza.android.adc.boxsearch.R
import de.zalriza.android.adc.boxsearch.fragments.BoxLoginFragment
import de.zalriza.android.adc.boxsearch.fragments.BoxSearchBaseFragment
import de.zalriza.android.adc.boxsearch.fragments.BoxSearchErrorFragment
import de.zalriza.android.adc.boxsearch.fragments.SetUpTypeSelectionFragment
import de.zalriza.android.adc.boxsearch.fragments.BoxSearchFragment as BoxListFragment
import de.zalriza.android.adc.boxsearch.onboarding.OnboardingNavigationFragment
import boxsearch.BoxSearchEventViewModel
import boxsearch.BoxSearchEventViewModel.ErrorScenario
import boxsearch.BoxSearchViewModel
import de.zalriza.fundamentals.boxsearch.api.models.BoxSearchConfig
import app.ui.util.SystemBarsHelper
import app.ui.util.applyMargins
import app.model.FritzProductType
import de.zalriza.android.fundamentals.logger.FileLogger as AppLog
import wifisettings.WifiAlreadyExistsFragment
import app.box.BoxInfo
import de.zalriza.android.avm_qr_code_scanner.WifiQrPayload
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BoxSearchFragment : BoxSearchBaseFragment() {
    /**
     * Shared with the hosting activity; this class only pushes error scenarios into it, via
     * postErrorScenario.
     */
    private val viewModel: BoxSearchEventViewModel by activityViewModels()

    /**
     * Set in onCreate by createViewModel with the activity as owner, so a recreated fragment gets
     * the existing instance back and its state, not the bundle, decides what is shown.
     */
    private lateinit var boxSearchViewModel: BoxSearchViewModel
    /**
     * Used only by handleFoundBoxes to tell an empty result with wifi on apart from one with wifi
     * off.
     */
    private lateinit var wifiManager: WifiManager

    /**
     * Picks the exit animation in commitFragment; the enter animation is no animation either way.
     */
    private var useAnimation: Boolean = true

    /**
     * The child screens are built once in onCreate and reused for every replace; showFragment
     * ignores any that is null, as errorFragment and boxListFragment are after onDestroyView.
     */
    private var errorFragment: BoxSearchErrorFragment? = null

    private var boxListFragment: BoxListFragment? = null
    private var setUpTypeSelectionFragment: SetUpTypeSelectionFragment? = null
    /**
     * Swapped for a fresh instance by recreateOnboardingNavigation, which showBoxList calls, so
     * each return to the list starts onboarding anew.
     */
    private var onboardingNavigationFragment: OnboardingNavigationFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factories always set arguments; a bare constructor call fails here.
        val bundle = arguments ?: throw IllegalArgumentException("Can not initialize without bundle")
        boxSearchViewModel = createViewModel(bundle)
        useAnimation = bundle.getBoolean(BUNDLE_KEY_USE_ANIMATION, true)
        setupFlags = readFlagsFromBundle(bundle)

        // The same inset setup is handed to every child built below and in onBoxSelected.
        val insetSetup = WindowBars.fromPair(setupFlags)
        boxListFragment = BoxListFragment.newInstance(boxSearchViewModel.config, insetSetup)
        errorFragment = BoxSearchErrorFragment(insetSetup)
        onboardingNavigationFragment = OnboardingNavigationFragment.create(boxSearchViewModel, insetSetup)
        setUpTypeSelectionFragment = SetUpTypeSelectionFragment(insetSetup)
        wifiManager = ContextCompat.getSystemService(requireContext(), WifiManager::class.java)!!

        // Picks the first screen from view model state; displayState wins over searchState.
        // Example: newInstanceSearching gives EMPTY plus SEARCHING, so the list is shown with any
        // initial boxes. newInstanceIdle gives IDLE, so no child is shown until onSearchStarted.
        when {
            boxSearchViewModel.displayState == BoxSearchViewModel.DisplayState.SETUP_TYPE_SELECTION -> showSetupTypeSelection()
            boxSearchViewModel.displayState == BoxSearchViewModel.DisplayState.INITIAL_SETUP_ONBOARDING -> startOnboarding()
            boxSearchViewModel.searchState == BoxSearchViewModel.SearchState.SEARCHING -> handleSearchingResult(boxSearchViewModel.foundBoxes)
            boxSearchViewModel.searchState == BoxSearchViewModel.SearchState.DONE -> handleFoundBoxes(boxSearchViewModel.foundBoxes)
            else -> observeWindowStyle(true, false, R.color.box_search_background)
        }

        resources.getBoolean(R.bool.is_tablet)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_box_search, container, false)

        // Nullable lookup, so a layout without the container just skips the margin step.
        val mainContainer = view.findViewById<FrameLayout?>(R.id.fragment_container)
        if (mainContainer != null && isSecondFlagSet) {
            mainContainer.applyMargins(bottom = true)
        }

        return view
    }

    /**
     * Stores the payload so selectFirstBox can later read its password and onQrCodeWifiExists its
     * SSID. Only the FullFeature and Legacy types start a wifi connection; any other type is just
     * stored.
     */
    @Synchronized
    fun onQrCodeScanned(qrCodeContent: WifiQrPayload) {
        boxSearchViewModel.qrScanner = qrCodeContent
        onboardingNavigationFragment?.refreshIfVisible()
        if (qrCodeContent.type == WifiQrPayload.WifiSecurityType.FullFeature || qrCodeContent.type == WifiQrPayload.WifiSecurityType.Legacy) {
            // For these two types both fields are assumed present; a null here throws
            // NullPointerException.
            val ssid = qrCodeContent.wifiSsid!!
            val password = qrCodeContent.wifiPassword!!
            AppLog.log(TAG, "onQrCodeResult -> viewActionHandler?.suggestWifi")
            // Up to API 29 the parent is told about the suggestion right away; on newer APIs this
            // call does not happen here.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                boxSearchParent?.onWifiSuggestionShown()
            }
            // Bars are shown while the connection is handed off; onWifiSuggestionShown and
            // onWifiSuggestionFailed hide them again.
            SystemBarsHelper.showSystemBars(requireView())
            actionHandler?.connectWifi(ssid, password)
        }
    }

    @Synchronized
    fun onWifiSuggestionShown() {
        SystemBarsHelper.hideSystemBars(requireView())
        onboardingNavigationFragment?.resetBoxSearch()
        onboardingNavigationFragment?.observeNavigation()
    }

    fun onQrCodeWifiExists() {
        SystemBarsHelper.hideSystemBars(requireView())
        // The SSID is null if no QR payload was stored.
        showWifiAlreadyExists(boxSearchViewModel.qrScanner?.wifiSsid)
    }

    fun isWifiConnected(): Boolean = boxSearchViewModel.isWifiConnected

    /**
     * Used from onCreate when the bundle says DONE. An empty result shows a no-box error if wifi
     * is on, or the no-wifi error if it is off. A non-empty result fills the list and then goes
     * through handleSearchResult, which may auto-login a single box.
     */
    private fun handleFoundBoxes(foundBoxes: Set<BoxInfo>) {
        if (foundBoxes.isEmpty()) {
            if (wifiManager.isWifiEnabled) {
                showNoBoxFoundError(ErrorScenario.NO_BOX_FOUND_AFTER_ONBOARDING)
            } else {
                postErrorScenario(ErrorScenario.WIFI_DISABLED_AFTER_ONBOARDING)
                showErrorFragment(BoxSearchViewModel.DisplayState.ERROR_NO_WIFI)
            }
        } else {
            showBoxList()
            boxListFragment?.addFoundBoxes(foundBoxes, true)
            // In the onCreate path this is the same set the method received.
            handleSearchResult(boxSearchViewModel.foundBoxes)
        }
    }

    // show display states for the searching state
    private fun handleSearchingResult(foundBoxes: Set<BoxInfo>) {
        // The initial boxes are passed with false here, while the DONE path passes true.
        if (foundBoxes.isNotEmpty()) {
            boxListFragment?.addFoundBoxes(foundBoxes, false)
        }

        showBoxList()
    }

    // show display states for DONE search state
    private fun handleSearchResult(foundBoxes: Set<BoxInfo>) {
        AppLog.log(TAG, "handleSearchResult number of foundBoxes = ${foundBoxes.size}")

        // Example: 0 boxes with guest access shows the limited-network error. 1 GATEWAY box with
        // autoLogin goes straight to login through onBoxSelected. 3 boxes show the list.
        when (foundBoxes.size) {
            0 -> {
                if (boxSearchViewModel.isGuestAccess) {
                    showLimitedNetworkError()
                } else {
                    showNoBoxFoundError(ErrorScenario.NO_BOX_FOUND)
                }
            }

            1 -> {
                val firstBox = foundBoxes.first()

                when (firstBox.connectivity) {
                    BoxInfo.BoxConnectivity.GATEWAY, BoxInfo.BoxConnectivity.NEEDS_SETUP -> {
                        // If there's only one box and the config enables autoLogin, the display
                        // should always be the box login screen
                        if (boxSearchViewModel.config.autoLogin) {
                            onBoxSelected(firstBox)
                        } else {
                            showBoxList()
                        }
                    }

                    else -> {
                        showBoxList()
                    }
                }
            }

            else -> {
                showBoxList()
            }
        }
    }

    fun navigateBack() {
        val navigation = onboardingNavigationFragment

        // Fallback order: the list if onboarding is not connecting to wifi, then setup-type
        // selection if the config allows it, otherwise the whole activity is closed.
        if (navigation != null && navigation.isNotConnectingToWifi()) {
            showBoxList()
        } else if (boxSearchViewModel.config.canSelectSetupType) {
            showSetupTypeSelection()
        } else {
            requireActivity().finish()
        }
    }

    fun restoreOnResume() {
        // Clears stored boxes and wifi suggestions before choosing between onboarding and the
        // list.
        clearFoundBoxes()
        handleWifiAlreadyExists()
    }

    @Synchronized
    fun setGuestAccess(isGuestAccess: Boolean) {
        // Returns early for an unchanged value, before the attach check, so a repeated value is
        // accepted even while detached.
        if (boxSearchViewModel.isGuestAccess == isGuestAccess) return
        check(isAdded) {
            "The fragment is currently not attached, please check the lifecycle handling of your app"
        }

        boxSearchViewModel.isGuestAccess = isGuestAccess

        // Only swaps between the two no-result error screens; in any other display state the flag
        // is just recorded.
        if (isGuestAccess && boxSearchViewModel.displayState == BoxSearchViewModel.DisplayState.NO_BOX_FOUND) {
            showLimitedNetworkError()
        } else if (!isGuestAccess && boxSearchViewModel.displayState == BoxSearchViewModel.DisplayState.ERROR_LIMITED_NETWORK) {
            showNoBoxFoundError(ErrorScenario.NO_BOX_FOUND)
        }
    }

    fun showLimitedNetworkError() {
        // Forcing DONE makes later onBoxFound, addFoundBox and onBoxUpdated calls return early.
        boxSearchViewModel.searchState = BoxSearchViewModel.SearchState.DONE
        postErrorScenario(ErrorScenario.CONNECTION_LIMITED)
        showErrorFragment(BoxSearchViewModel.DisplayState.ERROR_LIMITED_NETWORK)
    }

    private fun showNoBoxFoundError(errorScenario: ErrorScenario) {
        postErrorScenario(errorScenario)
        showErrorFragment(BoxSearchViewModel.DisplayState.NO_BOX_FOUND)
    }

    private fun postErrorScenario(errorScenario: ErrorScenario) {
        // Runs right away on the UI thread, otherwise it is posted there; with no activity
        // attached the scenario is dropped.
        activity?.runOnUiThread {
            viewModel.updateErrorScenario(errorScenario)
        }
    }

    @Synchronized
    fun onSearchDone() {
        check(isAdded) {
            "The fragment is currently not attached, please check the lifecycle handling of your app"
        }
        // Only a running search is finished, so a repeated onSearchDone does nothing.
        if (boxSearchViewModel.searchState != BoxSearchViewModel.SearchState.SEARCHING) return

        boxSearchViewModel.searchState = BoxSearchViewModel.SearchState.DONE

        val handleBoxSearchResult = boxSearchViewModel.config.autoLogin
        val onboarding = onboardingNavigationFragment
        AppLog.log(TAG, "onSearchDone() handleSearchResultAutomatically: $handleBoxSearchResult - isAutoLoginRunning ${onboarding?.autoLoginInProgress}")
        boxListFragment?.apply {
            // The result is evaluated only when onboarding exists, no auto-login is running and
            // initial setup is supported; otherwise the list just gets onSearchFinished.
            if (onboarding != null && !onboarding.autoLoginInProgress && onboarding.initialBoxSetupSupported) {

                // During onboarding the set filled by addFoundBox is kept instead of being
                // replaced by the list adapter's contents.
                if (boxSearchViewModel.displayState != BoxSearchViewModel.DisplayState.INITIAL_SETUP_ONBOARDING) {
                    boxSearchViewModel.foundBoxes = adapterBoxes().toMutableSet()
                }

                AppLog.log(TAG, "onSearchDone() foundBoxes ${boxSearchViewModel.foundBoxes}")
                handleSearchResult(boxSearchViewModel.foundBoxes)
            }

            // Inside apply, so it runs whenever boxListFragment is non-null, whether or not the
            // result was evaluated.
            onSearchFinished()
        }
    }

    @Synchronized
    fun onBoxFound(newBoxInfo: BoxInfo) {
        check(isAdded) {
            "The fragment is currently not attached, please check the lifecycle handling of your app"
        }
        if (boxSearchViewModel.searchState != BoxSearchViewModel.SearchState.SEARCHING) return
        // Unlike addFoundBox, this does not add the box to the view model's foundBoxes; only the
        // list sees it.
        boxListFragment?.addFoundBox(newBoxInfo)
    }

    @Synchronized
    fun addFoundBox(boxInfo: BoxInfo) {
        check(isAdded) { "The fragment is currently not attached, please check the lifecycle handling of your app" }

        if (boxSearchViewModel.searchState != BoxSearchViewModel.SearchState.SEARCHING) return

        // Onboarding gets the model name only for GATEWAY or NEEDS_SETUP boxes, with autoLogin on,
        // and only while it is added.
        onboardingNavigationFragment?.let { onboardingNavigation ->
            if (onboardingNavigation.isAdded) {
                if (boxInfo.connectivity == BoxInfo.BoxConnectivity.GATEWAY || boxInfo.connectivity == BoxInfo.BoxConnectivity.NEEDS_SETUP) {
                    if (boxSearchViewModel.config.autoLogin) {
                        onboardingNavigation.updateBoxInfo(boxInfo.modelName, boxInfo.isMeshSetProduct)
                    }
                }
            }
        }

        // foundBoxes is a set, so a box equal to one already stored is not stored twice.
        boxSearchViewModel.foundBoxes.add(boxInfo)
        boxListFragment?.addFoundBox(boxInfo)
    }

    @Synchronized
    fun onWifiSuggestionSuccess() {
        // Clears the box info shown by onboarding before the result is checked again.
        onboardingNavigationFragment?.updateBoxInfo(null, null)

        val searchDone = when (boxSearchViewModel.searchState) {
            BoxSearchViewModel.SearchState.DONE -> {
                onboardingNavigationFragment?.refreshIfVisible()
                true
            }

            else -> false
        }

        // Known boxes lead to an auto-login try on the first one. With none and the search DONE,
        // the empty result is handled. With none and a search still running, nothing happens until
        // more callbacks arrive.
        if (boxSearchViewModel.foundBoxes.isNotEmpty()) {
            selectFirstBox()
        } else if (searchDone) {
            handleSearchResult(boxSearchViewModel.foundBoxes)
        }
    }

    @Synchronized
    fun onSearchStarted() {
        check(isAdded) { "The fragment is currently not attached, please check the lifecycle handling of your app" }

        val currentState = boxSearchViewModel.searchState

        // A restart during a search only logs; the list is cleared by restartSearch below.
        if (currentState == BoxSearchViewModel.SearchState.SEARCHING) {
            AppLog.log(TAG, "onSearchStarted() was called during an ongoing search: the current result list will be cleared")
        }

        // Set before any screen change so that box callbacks arriving next are accepted.
        boxSearchViewModel.searchState = BoxSearchViewModel.SearchState.SEARCHING

        // Onboarding does its own wifi list and continues listening for box search results, so don't
        // want to replace the initial box setup/wifi connecting onboarding screens with the box search results
        if (boxSearchViewModel.displayState != BoxSearchViewModel.DisplayState.INITIAL_SETUP_ONBOARDING && boxSearchViewModel.displayState != BoxSearchViewModel.DisplayState.WIFI_ALREADY_EXISTS) {
            showBoxList()
        }

        boxListFragment?.restartSearch()
    }

    @Synchronized
    fun onBoxUpdated(boxInfo: BoxInfo) {
        check(isAdded) {
            "The fragment is currently not attached, please check the lifecycle handling of your app"
        }
        if (boxSearchViewModel.searchState != BoxSearchViewModel.SearchState.SEARCHING) return
        boxListFragment?.updateBox(boxInfo)
    }

    @Synchronized
    fun onWifiConnectionChanged(isConnected: Boolean) {
        check(isAdded) {
            "The fragment is currently not attached, please check the lifecycle handling of your app"
        }
        // Recorded first because isWifiConnected, and thus handleWifiAlreadyExists and
        // onWifiSuggestionTimeout, read it.
        boxSearchViewModel.isWifiConnected = isConnected

        // On connect the stored boxes are cleared unless the wifi-already-exists screen is up. On
        // disconnect the connection-lost path runs except in the EMPTY, onboarding and
        // wifi-already-exists states.
        if (isConnected && boxSearchViewModel.displayState != BoxSearchViewModel.DisplayState.WIFI_ALREADY_EXISTS) {
            clearFoundBoxes()
        } else if (boxSearchViewModel.displayState != BoxSearchViewModel.DisplayState.EMPTY && boxSearchViewModel.displayState != BoxSearchViewModel.DisplayState.INITIAL_SETUP_ONBOARDING && boxSearchViewModel.displayState != BoxSearchViewModel.DisplayState.WIFI_ALREADY_EXISTS) {
            onConnectionLost()
        }
    }

    private fun onConnectionLost() {
        // The scenario is always posted; only the screen change below can be skipped.
        postErrorScenario(ErrorScenario.CONNECTION_LOST_DURING_LOGIN)
        // The error screen is not shown over setup-type selection or while onboarding auto-login
        // is still running.
        if (!isSetupTypeSelection() && !isOnboardingAutoLoginPending()) {
            showErrorFragment(BoxSearchViewModel.DisplayState.ERROR_NO_CONNECTION)
        }
    }

    private fun isOnboardingAutoLoginPending(): Boolean {
        // Outside onboarding no auto-login can be pending, so false.
        if (boxSearchViewModel.displayState != BoxSearchViewModel.DisplayState.INITIAL_SETUP_ONBOARDING) return false

        return onboardingNavigationFragment?.autoLoginInProgress!!
    }

    private fun isSetupTypeSelection(): Boolean =
        boxSearchViewModel.displayState == BoxSearchViewModel.DisplayState.SETUP_TYPE_SELECTION

    private fun onWifiLost() {
        // The scenario tells a loss during a search apart from wifi that is simply off.
        if (boxSearchViewModel.searchState == BoxSearchViewModel.SearchState.SEARCHING) {
            postErrorScenario(ErrorScenario.WIFI_LOST_DURING_SEARCH)
        } else {
            postErrorScenario(ErrorScenario.WIFI_DISABLED)
        }
        showErrorFragment(BoxSearchViewModel.DisplayState.ERROR_NO_WIFI)
    }

    @Synchronized
    fun onWifiStateChanged(isEnabled: Boolean) {
        check(isAdded) {
            "The fragment is currently not attached, please check the lifecycle handling of your app"
        }
        // With wifi off, the error screen is shown only from LOGIN or LIST.
        if (!isEnabled) {
            when (boxSearchViewModel.displayState) {
                BoxSearchViewModel.DisplayState.LOGIN, BoxSearchViewModel.DisplayState.LIST -> {
                    onWifiLost()
                }

                else -> {}
            }
            // Set in every disabled case, even when no error screen was shown, so the enable
            // branch below treats the state as an error state.
            boxSearchViewModel.displayState = BoxSearchViewModel.DisplayState.ERROR_NO_WIFI
        } else {
            when (boxSearchViewModel.displayState) {
                // Example: NO_BOX_FOUND and wifi switched on leads to
                // onWifiConnectionChanged(false), then onConnectionLost, so the
                // ERROR_NO_CONNECTION screen replaces the no-box screen.
                BoxSearchViewModel.DisplayState.ERROR_NO_WIFI, BoxSearchViewModel.DisplayState.ERROR_NO_CONNECTION, BoxSearchViewModel.DisplayState.NO_BOX_FOUND -> {
                    onWifiConnectionChanged(false)
                }

                else -> {}
            }
        }
    }

    @Synchronized
    fun onWifiSuggestionFailed() {
        AppLog.log(TAG, "onWifiSuggestionFailed")
        // Guest access is turned off before the error is shown; recreateOnboardingNavigation also
        // resets the view model to connect-to-wifi.
        boxSearchViewModel.config.guestAccess = false
        showNoBoxFoundError(ErrorScenario.NO_BOX_FOUND)
        SystemBarsHelper.hideSystemBars(requireView())
        if (onboardingNavigationFragment != null) {
            recreateOnboardingNavigation()
        }
    }

    @Synchronized
    fun onWifiSuggestionTimeout() {
        AppLog.log(TAG, "onWifiSuggestionTimeout - isWifiConnected ${isWifiConnected()} - displayState ${boxSearchViewModel.displayState}")
        // A timeout once wifi is already connected changes nothing.
        if (!isWifiConnected()) {
            boxSearchViewModel.config.guestAccess = false

            boxListFragment?.let {
                // The list adapter's contents become the result, replacing what the view model
                // held.
                boxSearchViewModel.foundBoxes = it.adapterBoxes().toMutableSet()
                handleSearchResult(boxSearchViewModel.foundBoxes)
            }

            if (onboardingNavigationFragment != null) {
                recreateOnboardingNavigation()
            }
        }
    }

    @Synchronized
    fun onOnboardingTimeout() {
        AppLog.log(TAG, "onOnboardingTimeout - displayState ${boxSearchViewModel.displayState}")
        // disableGuestAccess already shows the list, which recreates onboarding once; the branch
        // below recreates it a second time.
        disableGuestAccess()

        if (onboardingNavigationFragment != null) {
            recreateOnboardingNavigation()
        }
    }

    @Synchronized
    fun onOnboardingAutoLoginFailed() {
        AppLog.log(TAG, "onboardingAutoLoginFailed")
        disableGuestAccess()
    }

    /**
     * byUser is passed only to the list's onSearchFinished and only when the search was not yet
     * DONE.
     */
    fun onBoxSelected(boxInfo: BoxInfo, byUser: Boolean = false) {
        AppLog.log(TAG, "onBoxSelected")
        boxSearchViewModel.config.guestAccess = false

        // Selecting a box ends the search, so later box callbacks are ignored.
        if (boxSearchViewModel.searchState != BoxSearchViewModel.SearchState.DONE) {
            boxSearchViewModel.searchState = BoxSearchViewModel.SearchState.DONE
            boxListFragment?.onSearchFinished(byUser)
        }

        if (boxInfo.connectivity == BoxInfo.BoxConnectivity.NEEDS_SETUP) {
            AppLog.log(
                TAG,
                "onBoxSelected: NEEDS_SETUP, isInitialBoxSetupSupportedByBox==${boxInfo.isInitialBoxSetupSupportedByBox}, isInitialBoxSetupSupportedByApp==${boxSearchViewModel.config.initialBoxSetupSupported}"
            )

            // The in-app setup runs only when both the box and the config support it. Otherwise
            // the list stays up and the action handler receives the friendly name for openUrl,
            // then a login form request.
            if (boxInfo.isInitialBoxSetupSupportedByBox && boxSearchViewModel.config.initialBoxSetupSupported) {
                boxSearchViewModel.displayState = BoxSearchViewModel.DisplayState.INITIAL_BOX_SETUP
                boxSearchViewModel.config.setupStep = BoxSearchConfig.SetupStep.INITIAL_BOX_SETUP

                val fragment = BoxLoginFragment.newInstance(
                    boxSearchViewModel.config,
                    boxInfo,
                    WindowBars.fromPair(setupFlags)
                )
                showFragment(fragment, "BoxLoginFragment")
            } else {
                showBoxList()
                actionHandler?.openUrl(boxInfo.friendlyName)
                actionHandler?.showLoginForm()
            }
        } else {
            // Every connectivity other than NEEDS_SETUP goes to the normal login screen.
            boxSearchViewModel.displayState = BoxSearchViewModel.DisplayState.LOGIN
            val fragment = BoxLoginFragment.newInstance(
                boxSearchViewModel.config,
                boxInfo,
                WindowBars.fromPair(setupFlags)
            )
            showFragment(fragment, "BoxLoginFragment")
        }
    }

    fun refreshBoxList() {
        showBoxList()
        boxListFragment?.let {
            // Refills only an empty adapter, so boxes already listed are not added again.
            if (it.isAdapterEmpty()) {
                it.addFoundBoxes(boxSearchViewModel.foundBoxes, false)
            }
        }
    }

    fun clearFoundBoxes() {
        boxSearchViewModel.foundBoxes.clear()
        // Also drops wifi suggestions through the action handler, so every caller of this method,
        // including onWifiConnectionChanged, has that effect.
        actionHandler?.clearWifiSuggestions()
    }

    private fun handleWifiAlreadyExists() {
        // Onboarding resumes only if the wifi-already-exists screen was up and wifi is now
        // connected; any other case falls back to the list.
        if (boxSearchViewModel.displayState == BoxSearchViewModel.DisplayState.WIFI_ALREADY_EXISTS && isWifiConnected()) {
            startOnboarding()
            onWifiSuggestionShown()
        } else {
            showBoxList()
        }
    }

    private fun showErrorFragment(displayState: BoxSearchViewModel.DisplayState) {
        // One errorFragment instance serves every error kind; only the displayState written here
        // differs.
        this.boxSearchViewModel.displayState = displayState
        showFragment(errorFragment, "ErrorFragment")
    }

    private fun showBoxList() {
        boxSearchViewModel.displayState = BoxSearchViewModel.DisplayState.LIST
        showFragment(boxListFragment, "BoxListFragment")
        // Each return to the list also resets the view model to connect-to-wifi and builds a new
        // onboarding instance.
        recreateOnboardingNavigation()
    }

    private fun showSetupTypeSelection() {
        boxSearchViewModel.displayState = BoxSearchViewModel.DisplayState.SETUP_TYPE_SELECTION
        showFragment(setUpTypeSelectionFragment, "SetUpTypeSelectionFragment")
    }

    private fun showWifiAlreadyExists(wifiSsid: String?) {
        boxSearchViewModel.displayState = BoxSearchViewModel.DisplayState.WIFI_ALREADY_EXISTS
        showFragment(
            WifiAlreadyExistsFragment.newInstance(wifiSsid),
            "WifiAlreadyExistsFragment"
        )
    }

    fun startOnboarding() {
        // Must be read before displayState is overwritten on the next line: it is true only when
        // onboarding starts from the list.
        onboardingNavigationFragment?.insetsApplied =
            boxSearchViewModel.displayState == BoxSearchViewModel.DisplayState.LIST
        boxSearchViewModel.displayState = BoxSearchViewModel.DisplayState.INITIAL_SETUP_ONBOARDING
        // Onboarding turns guest access on; onWifiSuggestionFailed, onWifiSuggestionTimeout,
        // disableGuestAccess and onBoxSelected turn it off.
        boxSearchViewModel.config.guestAccess = true
        showFragment(onboardingNavigationFragment, "OnboardingNavigationFragment")
    }

    private fun recreateOnboardingNavigation() {
        // Resets the view model before the new instance is created from it.
        boxSearchViewModel.resetToConnectToWifi()
        onboardingNavigationFragment = null
        onboardingNavigationFragment = OnboardingNavigationFragment.create(boxSearchViewModel, WindowBars.fromPair(setupFlags))
    }

    private fun selectFirstBox() {
        if (boxSearchViewModel.foundBoxes.isNotEmpty()) {
            // For sets built by mutableSetOf or toMutableSet, first is the earliest inserted box.
            val firstBox = boxSearchViewModel.foundBoxes.first()
            if (firstBox.connectivity == BoxInfo.BoxConnectivity.GATEWAY ||
                firstBox.connectivity == BoxInfo.BoxConnectivity.NEEDS_SETUP
            ) {
                if (boxSearchViewModel.config.autoLogin) {
                    onboardingNavigationFragment?.let { onboarding ->
                        val qrBoxPassword = boxSearchViewModel.qrScanner?.telbeViaPassword
                        onboarding.performAutoLogin(
                            firstBox,
                            qrBoxPassword,
                            boxSearchViewModel.config.initialBoxSetupSupported,
                            FritzProductType.fromModelName(firstBox.modelName)
                        ) {
                            // After auto-login, the result is evaluated again only if the search
                            // has finished by then.
                            if (boxSearchViewModel.searchState == BoxSearchViewModel.SearchState.DONE) {
                                handleSearchResult(boxSearchViewModel.foundBoxes)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun showFragment(fragment: Fragment?, fragmentTag: String?) {
        // A child cleared in onDestroyView is skipped silently.
        if (fragment == null) return

        // Posting defers the commit to the main thread after the current call returns, which also
        // covers the synchronized callbacks if they arrive on another thread.
        Handler(Looper.getMainLooper()).post {
            commitFragment(fragment, fragmentTag)
        }
    }

    /**
     * Commits the transaction in the scope of the view lifecycle, so that no transaction
     * is executed after the fragment view has already been destroyed.
     */
    private fun commitFragment(fragment: Fragment, fragmentTag: String?) {
        val viewLifecycleScope = try {
            // viewLifecycleOwner throws IllegalStateException when there is no view; the null then
            // skips the transaction.
            viewLifecycleOwner.lifecycleScope
        } catch (_: IllegalStateException) {
            // the fragment view is not available anymore
            null
        }

        // Launched in the view lifecycle scope, so a commit still pending when the view is
        // destroyed is cancelled.
        viewLifecycleScope?.launch(Dispatchers.Main) {
            val exitAnimation = if (useAnimation) R.anim.fragment_slide_out else R.anim.fragment_no_animation

            // replace keeps one child in the container at a time; the enter animation is always
            // none.
            val fragmentTransaction: FragmentTransaction =
                childFragmentManager.beginTransaction().setCustomAnimations(R.anim.fragment_no_animation, exitAnimation)
                    .replace(R.id.fragment_container, fragment, fragmentTag)
            fragmentTransaction.commit()
        }
    }

    private fun disableGuestAccess() {
        // Turns guest access off and returns to the list, which also rebuilds onboarding.
        boxSearchViewModel.config.guestAccess = false
        showBoxList()
    }

    override fun onDestroyView() {
        // Only these two children are released; onboarding and setup-type selection stay
        // referenced.
        this.errorFragment = null
        this.boxListFragment = null
        super.onDestroyView()
        resources.getBoolean(R.bool.is_tablet)
    }

    private fun createViewModel(bundle: Bundle): BoxSearchViewModel {
        val activity = requireActivity()
        // A missing config aborts creation with IllegalArgumentException.
        val config =
            bundle.getParcelable<BoxSearchConfig>(BUNDLE_KEY_CONFIG)
                ?: throw IllegalArgumentException(
                    "Can not initialize without BUNDLE_KEY_CONFIG"
                )
        // A missing or null state value fails the cast to the non-null enum type and throws.
        val searchState =
            bundle.getSerializable(BUNDLE_KEY_SEARCH_STATE) as BoxSearchViewModel.SearchState
        val displayState =
            bundle.getSerializable(BUNDLE_KEY_DISPLAY_STATE) as BoxSearchViewModel.DisplayState

        var initialFoundBoxes = mutableSetOf<BoxInfo>()
        // Boxes are optional; the factories omit the key when the set is empty.
        if (bundle.containsKey(BUNDLE_KEY_INITIALLY_LOADED_BOXES)) {
            // To keep things simple, don't crash if wrongly typed data was passed
            try {
                val initiallyLoadedBoxArrayArray = bundle.getParcelableArray(BUNDLE_KEY_INITIALLY_LOADED_BOXES)
                // A ClassCastException leaves the initial set empty instead of failing.
                initialFoundBoxes = (initiallyLoadedBoxArrayArray as Array<BoxInfo>).toMutableSet()
            } catch (_: ClassCastException) {
            }
        }

        val extras = MutableCreationExtras().apply {
            set(BoxSearchViewModel.CONFIG_KEY, config)
            set(BoxSearchViewModel.SEARCH_STATE_KEY, searchState)
            set(BoxSearchViewModel.DISPLAY_STATE_KEY, displayState)
            set(BoxSearchViewModel.FOUND_BOXES_KEY, initialFoundBoxes)
        }

        // The extras are used only when no BoxSearchViewModel exists yet for this activity.
        return ViewModelProvider.create(activity, BoxSearchViewModel.VIEW_MODEL_INITIALIZER, extras)[BoxSearchViewModel::class.java]
    }

    @Synchronized
    fun handleBackPressed(): Boolean {
        // Returns true when the press was handled here; LOGIN and INITIAL_BOX_SETUP go back to the
        // list and refill it, and the three error states just show the list.
        when (boxSearchViewModel.displayState) {
            BoxSearchViewModel.DisplayState.LOGIN -> {
                // On LOGIN the action handler is told that login was cancelled before the list
                // returns.
                if (boxSearchViewModel.displayState == BoxSearchViewModel.DisplayState.LOGIN) {
                    actionHandler?.onLoginCancelled()
                }
                showBoxList()
                boxListFragment?.addFoundBoxes(
                    boxSearchViewModel.foundBoxes,
                    boxSearchViewModel.searchState == BoxSearchViewModel.SearchState.DONE
                )
            }

            BoxSearchViewModel.DisplayState.INITIAL_BOX_SETUP -> {
                showBoxList()
                boxListFragment?.addFoundBoxes(
                    boxSearchViewModel.foundBoxes,
                    boxSearchViewModel.searchState == BoxSearchViewModel.SearchState.DONE
                )
            }

            BoxSearchViewModel.DisplayState.ERROR_NO_WIFI,
            BoxSearchViewModel.DisplayState.ERROR_NO_CONNECTION,
            BoxSearchViewModel.DisplayState.ERROR_LIMITED_NETWORK -> {
                showBoxList()
            }

            else -> return false
        }
        return true
    }

    companion object {
        private const val TAG = "BoxSearchFragment"

        private const val BUNDLE_KEY_CONFIG = "config"
        private const val BUNDLE_KEY_SEARCH_STATE = "searchState"
        private const val BUNDLE_KEY_DISPLAY_STATE = "displayState"
        private const val BUNDLE_KEY_INITIALLY_LOADED_BOXES = "initially_loaded_boxes"
        private const val BUNDLE_KEY_USE_ANIMATION = "use_animation"
        private const val BUNDLE_KEY_REQUESTED_INSET_SETUP = "requested_inset_setup"

        @JvmStatic
        fun newInstanceDone(
            config: BoxSearchConfig,
            foundBoxes: Set<BoxInfo>,
            insetSetup: WindowBars = WindowBars(),
            useSlideAnimation: Boolean = true
        ): BoxSearchFragment {
            val bundle = Bundle()
            // Each factory stores the inset setup as int flags under this key.
            bundle.putInt(BUNDLE_KEY_REQUESTED_INSET_SETUP, insetSetup.getFlags())
            bundle.putBoolean(BUNDLE_KEY_USE_ANIMATION, useSlideAnimation)
            bundle.putSerializable(BUNDLE_KEY_SEARCH_STATE, BoxSearchViewModel.SearchState.DONE)
            // Starts in the DONE state with an EMPTY display, so onCreate goes to
            // handleFoundBoxes; with no boxes given, that shows the no-box or no-wifi error.
            bundle.putSerializable(BUNDLE_KEY_DISPLAY_STATE, BoxSearchViewModel.DisplayState.EMPTY)
            bundle.putParcelable(BUNDLE_KEY_CONFIG, config)
            if (foundBoxes.isNotEmpty()) {
                bundle.putParcelableArray(BUNDLE_KEY_INITIALLY_LOADED_BOXES, foundBoxes.toTypedArray())
            }
            val boxSearchFragment: BoxSearchFragment = BoxSearchFragment()

            boxSearchFragment.arguments = bundle
            return boxSearchFragment
        }

        @JvmStatic
        fun newInstanceIdle(
            config: BoxSearchConfig,
            insetSetup: WindowBars = WindowBars(),
            useSlideAnimation: Boolean = true
        ): BoxSearchFragment {
            val boxSearchFragment = BoxSearchFragment()
            boxSearchFragment.arguments = bundleOf(
                BUNDLE_KEY_SEARCH_STATE to BoxSearchViewModel.SearchState.IDLE,
                BUNDLE_KEY_DISPLAY_STATE to BoxSearchViewModel.DisplayState.EMPTY,
                BUNDLE_KEY_CONFIG to config,
                BUNDLE_KEY_REQUESTED_INSET_SETUP to insetSetup.getFlags(),
                BUNDLE_KEY_USE_ANIMATION to useSlideAnimation
            )
            return boxSearchFragment
        }

        @JvmStatic
        fun newInstanceSearching(
            config: BoxSearchConfig,
            foundBoxes: Set<BoxInfo> = emptySet(),
            insetSetup: WindowBars = WindowBars(),
            useSlideAnimation: Boolean = true
        ): BoxSearchFragment {
            val bundle = Bundle()

            // Sets fromQrCode on the caller's config object before it is written into the bundle.
            config.fromQrCode = true

            bundle.putInt(BUNDLE_KEY_REQUESTED_INSET_SETUP, insetSetup.getFlags())
            bundle.putBoolean(BUNDLE_KEY_USE_ANIMATION, useSlideAnimation)
            bundle.putSerializable(BUNDLE_KEY_SEARCH_STATE, BoxSearchViewModel.SearchState.SEARCHING)
            bundle.putSerializable(BUNDLE_KEY_DISPLAY_STATE, BoxSearchViewModel.DisplayState.EMPTY)
            bundle.putParcelable(BUNDLE_KEY_CONFIG, config)
            if (foundBoxes.isNotEmpty()) {
                bundle.putParcelableArray(BUNDLE_KEY_INITIALLY_LOADED_BOXES, foundBoxes.toTypedArray())
            }
            val boxSearchFragment: BoxSearchFragment = BoxSearchFragment()

            boxSearchFragment.arguments = bundle
            return boxSearchFragment
        }
    }
}
