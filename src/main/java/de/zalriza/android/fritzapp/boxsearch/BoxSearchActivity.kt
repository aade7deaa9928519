/*
 * Runs box search and login. On create it adds the idle search fragment, registers a listener with
 * the shared BoxFinder and an observer of network changes, and starts or joins a search. onDestroy
 * removes both. Each found box becomes an AugmentedBoxInfo, stored by address and passed to the
 * fragment on the main thread. A login finds its box by address and runs the connect and
 * finish-setup coroutines on IO, optionally saving the credentials. It then waits until the box is
 * marked for auto-connect and restarts the app's launch task.
 */
package de.zalriza.android.fritzapp.boxsearch

import android.content.Intent
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.box.BoxInfo as BoxInfo2
import app.box.CertificateFingerprint
import app.box.UserData
import app.box.model.Credentials
import app.boxutil.buildBoxState
import app.client.BoxFinder
import app.client.DeviceListener
import app.core.SslTrustHelper
import app.impl.DefaultBoxFinder
import app.model.FritzProductType
import auth.error.LoginError
import auth.error.LoginType
import de.zalriza.android.adc.boxsearch.api.BoxSearchCallbacks
import de.zalriza.android.adc.boxsearch.api.BoxSearchFragment
import de.zalriza.android.adc.boxsearch.api.WindowStyleListener
import de.zalriza.android.adc.boxsearch.fragments.SslCertificateDialogFragment
import de.zalriza.android.boxconnectionstate.connectivitystate.NetworkChangeObservable
import de.zalriza.android.boxconnectionstate.connectivitystate.NetworkChangeObserver
import de.zalriza.android.boxconnectionstate.connectivitystate.NetworkState
import de.zalriza.android.core.boxconnection.BoxConnectionManager
import de.zalriza.android.core.boxconnection.state.BoxNotConfigured
import de.zalriza.android.database.repositories.BoxRepository
import de.zalriza.android.fritzapp.R
import de.zalriza.android.fundamentals.logger.FileLogger
import de.zalriza.android.fundamentals.utils.WifiSuggester
import de.zalriza.efa.api.exceptions.HttpException
import de.zalriza.efa.api.exceptions.SslCertificateException
import de.zalriza.efa.api.models.appregistration.RegisterApp
import de.zalriza.efa.api.models.boxconfig.JasonBoxInfo
import de.zalriza.efa.api.models.finder.BoxInfo as FoundBox
import de.zalriza.fundamentals.boxsearch.api.models.BoxSearchConfig
import boxapi.BoxListener
import de.zalriza.efa.api.models.finder.UpnpDevice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.ExceptionCauseFinder
import java.io.IOException
import java.net.URL
import kotlin.jvm.internal.Ref

/**
 * Finds the boxes of the local network and logs in to the one the user picks: hosts the box search
 * screens ([BoxSearchFragment]), runs the search through [BoxFinder], and on login registers the
 * app on the box and saves the box and its credentials, then goes on through the launcher.
 */
class BoxSearchActivity : AppCompatActivity(), BoxSearchCallbacks, WindowStyleListener,
    SslCertificateDialogFragment.SslCertificateDialogCallbacks {

    /**
     * A found box as the screens show it ([boxInfo]) with what the setup needs from the search:
     * its address, description location, udn, box info file and the fingerprint to pin.
     */
    class AugmentedBoxInfo(val boxInfo: BoxInfo2, foundBox: FoundBox) {
        /**
         * The address from the built box info, which also keys augmentedBoxInfos.
         */
        val ip: String? = boxInfo.ip
        /**
         * Uses only the first gateway device. It is null when there is none.
         */
        val url: URL? = foundBox.gatewayDevices?.firstOrNull()?.location
        /**
         * Empty when there is no gateway device. The udn identifies the box for credentials,
         * logout and trust.
         */
        val udn: String = foundBox.gatewayDevices?.firstOrNull()?.udn.orEmpty()
        val jasonBoxInfo: JasonBoxInfo? = foundBox.jasonBoxInfo
        private var pinned: String? = null

        /** The public key fingerprint to pin for this box, empty when none is trusted yet. */
        val pinnedFingerprint: String get() = pinned.orEmpty()

        fun setPinnedFingerprint(fingerprint: String?) {
            pinned = fingerprint
        }
    }

    /** The found boxes by address. */
    val augmentedBoxInfos: MutableMap<String, AugmentedBoxInfo> = linkedMapOf()

    /**
     * Set by prepareBoxSetup and read by onLoginCancelled to log out. It stays null if the address
     * was not found.
     */
    private var selectedBox: AugmentedBoxInfo? = null
    /**
     * The last state passed to handNetworkState. It is null until the first call.
     */
    private var networkState: NetworkState? = null

    /** The QR code's Wi-Fi, offered through the system's add-network screen. */
    private val saveWifiLauncher = registerForActivityResult(WifiSuggester.WifiSaveContract()) { result ->
        when (WifiSuggester.WifiSaveContract.getSaveResult(result)) {
            // A network that was already saved gets its own fragment message. Any result other
            // than success or already-exists counts as a failure.
            WifiSuggester.WifiSaveResult.SUCCESS -> boxSearchFragment?.onWifiSuggestionShown()
            WifiSuggester.WifiSaveResult.ALREADY_EXISTS -> boxSearchFragment?.onQrCodeWifiExists()
            else -> boxSearchFragment?.onWifiSuggestionFailed()
        }
    }

    private val networkObserver = object : NetworkChangeObserver() {
        override fun onNetworkStateChanged(sender: NetworkChangeObservable, networkState: NetworkState) {
            // The observable can report from another thread, so the fragment is only touched on
            // the UI thread.
            runOnUiThread { handNetworkState(networkState) }
        }
    }

    /**
     * Found by tag on each access, so after recreation it finds the restored fragment. It is null
     * before the commit.
     */
    private val boxSearchFragment: BoxSearchFragment?
        get() = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) as? BoxSearchFragment

    private val finderListener = object : DeviceListener() {
        override fun onBoxFound(boxInfo: FoundBox) {
            // Found boxes that buildBoxState cannot build are skipped. When the posted code runs,
            // the fragment might no longer be attached.
            val box = augment(boxInfo) ?: return
            runOnUiThread { boxSearchFragment?.takeIf { it.isAdded }?.addFoundBox(box.boxInfo) }
        }

        // Device events and losses both refresh the map entry and the fragment's row, so a lost
        // box stays in the map.
        override fun onBoxDeviceEvent(deviceEvent: BoxListener.BoxDeviceEvent, boxInfo: FoundBox, upnpDevice: UpnpDevice) = updateBox(boxInfo)

        override fun onBoxLost(boxInfo: FoundBox) = updateBox(boxInfo)

        private fun updateBox(boxInfo: FoundBox) {
            val box = augment(boxInfo) ?: return
            runOnUiThread { boxSearchFragment?.takeIf { it.isAdded }?.onBoxUpdated(box.boxInfo) }
        }

        override fun onSearchComplete() {
            runOnUiThread { boxSearchFragment?.takeIf { it.isAdded }?.onSearchDone() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_box_search)
        if (savedInstanceState == null) {
            // Auto-login is off when the screen was opened to add a box.
            val config = BoxSearchConfig(appName = getString(R.string.app_name), autoLogin = !intent.getBooleanExtra(EXTRA_ADD_BOX, false))
            // commitNow makes the fragment findable immediately, for startSearch and
            // handNetworkState later in onCreate.
            supportFragmentManager.beginTransaction()
                .replace(R.id.box_search_container, BoxSearchFragment.newInstanceIdle(config), FRAGMENT_TAG)
                .commitNow()
        }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The fragment handles back first. If there is no fragment or it declines, the
                // activity finishes.
                if (boxSearchFragment?.handleBackPressed() != true) finish()
            }
        })
        // Registered before startSearch, so boxes the new search finds reach the listener.
        BoxFinder.getInstance().addListener(finderListener)
        startSearch()
        NetworkChangeObservable.getInstance(this).let {
            it.addObserver(networkObserver)
            // The current state is passed right away. With no earlier state, the Wi-Fi enabled
            // flag always gets reported.
            handNetworkState(it.getNetworkState())
        }
    }

    override fun onDestroy() {
        NetworkChangeObservable.getInstance(this).deleteObserver(networkObserver)
        BoxFinder.getInstance().removeListener(finderListener)
        super.onDestroy()
    }

    /**
     * Starts a search, unless one (such as the one the start screen began) still runs; the boxes
     * found so far are listed either way.
     */
    private fun startSearch() {
        val finder = BoxFinder.getInstance()
        boxSearchFragment?.onSearchStarted()
        // Boxes the finder already holds are listed again, because a running search would not
        // report them a second time.
        finder.boxes.forEach { found -> augment(found)?.let { boxSearchFragment?.addFoundBox(it.boxInfo) } }
        if (!finder.isRunning) {
            // The config is set only for a new search, not applied to one that is already running.
            finder.setConfig(UpnpSearchConfig())
            finder.searchServices(*UpnpSearchConfig.getUpnpSearchTargets())
        }
    }

    /** Hands the fragment the device's Wi-Fi and whether its network is a router's guest access. */
    private fun handNetworkState(state: NetworkState) {
        val fragment = boxSearchFragment?.takeIf { it.isAdded } ?: return
        // also returns the old state before the field takes the new one.
        val last = networkState.also { networkState = state }
        // On the first call last is null, and null never equals a Boolean, so the flag is always
        // reported. For example, null then true calls onWifiStateChanged(true).
        if (last?.isWifiEnabled != state.isWifiEnabled) fragment.onWifiStateChanged(state.isWifiEnabled)
        // Connection changes are reported only against a known earlier state. For example, a
        // change from no Wi-Fi to Wi-Fi reports true and searches again.
        if (last != null && last.hasWifi() != state.hasWifi()) {
            fragment.onWifiConnectionChanged(state.hasWifi())
            // the boxes of the network just joined
            if (state.hasWifi()) startSearch()
        }
        fragment.setGuestAccess(state.routerType.isGuestAccess)
    }

    private fun augment(foundBox: FoundBox): AugmentedBoxInfo? {
        // The device's gateway address goes to buildBoxState. A null result means the found box is
        // not used.
        val boxInfo = foundBox.buildBoxState(gatewayIp()) ?: return null
        return AugmentedBoxInfo(boxInfo, foundBox).also {
            synchronized(augmentedBoxInfos) { augmentedBoxInfos[boxInfo.ip] = it }
        }
    }

    @Suppress("DEPRECATION")
    private fun gatewayIp(): String {
        // Without a Wi-Fi manager or DHCP info, the gateway is 0 and the result is 0.0.0.0.
        val gateway = ContextCompat.getSystemService(this, WifiManager::class.java)?.dhcpInfo?.gateway ?: 0
        // The int holds the lowest byte first. For example, 0x0101A8C0 gives 192.168.1.1. The and
        // with 0xff keeps each byte positive even when shr pulls in the sign bit.
        return (0..3).joinToString(".") { ((gateway shr (it * 8)) and 0xff).toString() }
    }

    /**
     * Leaves any other box's connection, so that the setup of the selected box can start.
     */
    suspend fun prepareBoxSetup(ip: String) {
        // null when the address was never found; onLoginCancelled then does nothing.
        selectedBox = augmentedBoxInfos[ip]
        if (BoxConnectionManager.boxConnectionState.value !is BoxNotConfigured) {
            // LiveData values are set on the main thread. This only happens when the state is not
            // already BoxNotConfigured.
            withContext(Dispatchers.Main) {
                BoxConnectionManager.boxConnectionStateLiveData.value = BoxNotConfigured(false)
            }
        }
    }

    /**
     * Saves the box and the app account registered on it.
     */
    suspend fun saveRegisteredBox(augmentedBoxInfo: AugmentedBoxInfo, appRegisterResult: RegisterApp) {
        // RegisterAppCoroutine saves through the repository handle that the transaction provides.
        BoxRepository.runInTransactionSuspending { RegisterAppCoroutine(augmentedBoxInfo, appRegisterResult)(it) }
    }

    override fun showBoxSearch() {
        // The box search screen and the login form both just refresh the list.
        boxSearchFragment?.refreshBoxList()
    }

    override fun showLoginForm() {
        boxSearchFragment?.refreshBoxList()
    }

    override fun dismissLoading() {
        hideKeyboard()
    }

    override fun searchBoxByIp(boxIp: String, onResult: (BoxInfo2?) -> Unit) {
        lifecycleScope.launch {
            val box = withContext(Dispatchers.IO) {
                // The lookup runs on IO. augment stores the box, so a login at this address can
                // find it later. onResult runs on the main thread and receives null when nothing
                // answers.
                DefaultBoxFinder.findBoxAt(boxIp, UpnpSearchConfig())?.let(::augment)
            }
            onResult(box?.boxInfo)
        }
    }

    override fun hideKeyboard() {
        // Without a focused view, there is no window token and nothing happens.
        val view = currentFocus ?: return
        ContextCompat.getSystemService(this, InputMethodManager::class.java)?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun showErrorMessage() {
        Toast.makeText(this, R.string.box_login_unknown_error, Toast.LENGTH_LONG).show()
    }

    override fun loginToBox(
        selectedBox: BoxInfo2,
        userName: String,
        password: CharSequence,
        fritzProductType: FritzProductType,
        onLoginSuccessful: () -> Unit,
        onLoginFailed: (LoginError) -> Unit
    ) = loginToBoxRemembered(selectedBox, userName, password, fritzProductType, onLoginSuccessful, onLoginFailed, false)

    override fun loginToBoxRemembered(
        selectedBox: BoxInfo2,
        userName: String,
        password: CharSequence,
        fritzProductType: FritzProductType,
        onLoginSuccessful: () -> Unit,
        onLoginFailed: (LoginError) -> Unit,
        rememberPassword: Boolean
    ) {
        // A box not in the map fails right away with UnknownError, and no coroutine is started.
        val box = augmentedBoxInfos[selectedBox.ip] ?: return onLoginFailed(LoginError.UnknownError)
        // These are mutable holders that the connect and finish coroutines fill in. After a
        // failure, the catch block reads the default-password flag for the 401 error.
        val augmentedBoxInfo = Ref.ObjectRef<AugmentedBoxInfo>().apply { element = box }
        val isDefaultPasswordActive = Ref.BooleanRef()
        val appRegisterResult = Ref.ObjectRef<RegisterApp>()
        lifecycleScope.launch {
            try {
                // The steps run in order on IO. An exception from any of them skips the rest,
                // including saving credentials.
                withContext(Dispatchers.IO) {
                    ConnectBoxCoroutine(this@BoxSearchActivity, augmentedBoxInfo, isDefaultPasswordActive, appRegisterResult, selectedBox, userName, password)()
                    FinishBoxSetupCoroutine(this@BoxSearchActivity, augmentedBoxInfo, appRegisterResult)()
                    if (rememberPassword) {
                        BoxRepository.runInTransactionSuspending {
                            // Credentials are saved under the box's udn only after setup
                            // succeeded, and only when asked for.
                            it.appConfig.saveCredentials(box.udn, Credentials.CredentialType.CONFIG, userName, password.toString(), null)
                        }
                    }
                }
            } catch (e: Exception) {
                FileLogger.logErrorWithThrowable(TAG, "login to ${box.ip} failed", e)
                // Logs the box out by udn so no half-finished session stays behind. Then the
                // exception is mapped to the error shown.
                withContext(Dispatchers.IO) { LogoutBoxCoroutine(box.udn)() }
                onLoginFailed(loginErrorOf(e, box, isDefaultPasswordActive.element))
                return@launch
            }
            // Runs on the main thread after all IO steps finished.
            onLoginSuccessful()
            // the start screen goes on with the box marked for connecting, which the connection
            // to the saved box marks once it stands
            withContext(Dispatchers.IO) {
                // Checks every 100 ms until the settings show an auto-connect box with this udn.
                while (BoxRepository.runInTransactionSuspending { it.settingsDao.findAutoConnectBox { b -> b.udn == box.udn } } == null) delay(100L)
            }
            packageManager.getLaunchIntentForPackage(packageName)?.let {
                // NEW_TASK together with CLEAR_TASK starts the launch activity in a fresh task.
                // The activity finishes even when no launch intent exists.
                startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            }
            finish()
        }
    }

    private fun loginErrorOf(e: Exception, box: AugmentedBoxInfo, isDefaultPasswordActive: Boolean): LoginError {
        // A certificate problem anywhere in the cause chain wins. If consent data cannot be built
        // from it, the result is UnknownError.
        ExceptionCauseFinder.findCause(e, SslCertificateException::class.java)?.let { ssl ->
            return SslTrustHelper.consentDataFor(box.udn, ssl)?.let { LoginError.SslError(it) } ?: LoginError.UnknownError
        }
        ExceptionCauseFinder.findCause(e, HttpException::class.java)?.let { http ->
            return when (http.statusCode) {
                // A 401 reports a wrong password, including whether the default password is
                // active. A 403 means access denied, and any other status is a server error.
                401 -> LoginError.IncorrectPasswordError(isDefaultPasswordActive)
                403 -> LoginError.AccessDenied
                else -> LoginError.ServerError
            }
        }
        // Reached only without SSL or HTTP causes. For example, an IOException such as a socket
        // timeout gives ConnectionLost.
        return when {
            ExceptionCauseFinder.findCause(e, AppRegistrationPermissionException::class.java) != null -> LoginError.AccessDenied
            ExceptionCauseFinder.findCause(e, IOException::class.java) != null -> LoginError.ConnectionLost
            else -> LoginError.UnknownError
        }
    }

    override fun connectWifi(wifiSsid: String, wifiPassword: String) {
        // The outcome arrives at saveWifiLauncher.
        WifiSuggester.suggestWifi(this, lifecycleScope, saveWifiLauncher, wifiSsid, wifiPassword)
    }

    override fun openUrl(url: String) {
        val uri = Uri.parse(url).let { if (it.scheme == null) Uri.parse("http://$url") else it }
        try {
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: Exception) {
            // When no app can open the link, it is only logged and the user sees nothing.
            FileLogger.logErrorWithThrowable(TAG, "no app to open $url", e)
        }
    }

    override fun fetchLoginParameters(ipAddress: String, onLoginParameters: (LoginType, List<UserData>) -> Unit) {
        lifecycleScope.launch(Dispatchers.IO) {
            // Loading runs on IO. The coroutine receives lifecycleScope for its own work.
            LoadLoginParametersCoroutine(ipAddress, this@BoxSearchActivity, onLoginParameters)(lifecycleScope)
        }
    }

    override fun navigateBack() {
        boxSearchFragment?.navigateBack()
    }

    override fun retrySearch() {
        startSearch()
    }

    /** The suggester replaces its own offer on the next one, and a network the user saved stays his. */
    override fun clearWifiSuggestions() {
    }

    override fun onLoginCancelled() {
        val box = selectedBox ?: return
        // Logs out the box prepared for setup, on IO. Nothing happens when no box was prepared.
        lifecycleScope.launch(Dispatchers.IO) { LogoutBoxCoroutine(box.udn)() }
    }

    override fun applyWindowStyle(fragmentHasWhiteBars: Boolean, fragmentProvidesTopBar: Boolean, recommendedNavBarColorId: Int) {
        // Only the navigation bar color is applied, taken from the given resource.
        window.navigationBarColor = ContextCompat.getColor(this, recommendedNavBarColorId)
    }

    /** The box is trusted for this run of the app; the user logs in again. */
    override fun onTrustTemporarily(boxId: String, certificateFingerprint: CertificateFingerprint) {
        SslTrustHelper.trustCertificateTemporarily(certificateFingerprint)
    }

    /** The box's key is pinned with the box when the login saves it; the user logs in again. */
    override fun onTrustPermanently(boxId: String, certificateFingerprint: CertificateFingerprint) {
        // Collects the matching boxes under the lock, then pins outside it. The box id is compared
        // with each udn, and boxes that don't match are left alone.
        synchronized(augmentedBoxInfos) { augmentedBoxInfos.values.filter { it.udn == boxId } }
            .forEach { it.setPinnedFingerprint(certificateFingerprint.publicKeyFingerprint) }
    }

    companion object {
        private const val TAG = "BoxSearchActivity"
        private const val FRAGMENT_TAG = "BoxSearchFragment"
        const val EXTRA_ADD_BOX = "EXTRA_ADD_BOX"
    }
}
