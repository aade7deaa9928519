/*
 * Shows a feedback form backed by an activity-scoped view model chosen by the mode argument, and
 * passes the filled form to another app as a share intent. createInstance packs every input into
 * the arguments bundle, and lazy properties read them back on first use. onCreateView builds the
 * binding, picks the view model, sets it on the binding and only then subscribes to its LiveData.
 * Observers turn view model changes into menu refreshes, log writes, text saves and dialogs, while
 * the options menu and a back callback drive submission and closing.
 */
package app.feedback

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.analytics.events.FeedbackEvents
import support.SupportLinks
import app.feedback2.FeedbackIntentFactory
import resources.FeedbackMenu
import resources.FeedbackMenuIds
import resources.FeedbackStrings
import ui.FeedbackBinding
import de.zalriza.android.adc.feedback.viewmodel.AbstractFeedbackViewModel
import de.zalriza.android.adc.feedback.viewmodel.FeedbackViewModel
import de.zalriza.android.adc.feedback.viewmodel.FeedbackViewModel2

/*Important Notice:

#######
Feedback Fragment. Strongly coupled with FeedbackViewModel. Requires supportManager of
underlying activity.
#######

Depending on the specific environment in which the Feedback Fragment is used, the ViewModel should
be set accordingly. In Mode DEFAULT the FeedbackViewModel2 will be used. Be aware - when
support data are used, the environment, used in the FeedbackFragment, should be setup according to
the requirements and users permission to send support data to the box.*/


class FeedbackFragment : BaseFeedbackFragment() {
    /**
     * Each lazy argument is read on first access, not at construction, so a missing key fails only
     * when the value is first needed. Here requireArguments already throws if no bundle was set at
     * all.
     */
    private val mode: Lazy<FeedbackMode> = lazy { requireArguments().getSerializable("mode") as? FeedbackMode ?: throw IllegalStateException(
        "FeedbackFragment was not created via FeedbackFragment.createInstance(...)") }
    private val fritzOs: Lazy<String> = lazy { arguments?.getString("fos") ?: throw IllegalStateException(
        "FeedbackFragment was not created via FeedbackFragment.createInstance(...)") }
    private val boxModel: Lazy<String> = lazy { arguments?.getString("boxModel") ?: throw IllegalStateException(
        "FeedbackFragment was not created via FeedbackFragment.createInstance(...)") }
    private val lastKnownError: Lazy<String> = lazy { arguments?.getString("lastKnownError") ?: throw IllegalStateException(
        "FeedbackFragment was not created via FeedbackFragment.createInstance(...)") }
    /**
     * Bundle.getBoolean yields false for an absent key, so when createInstance received a null
     * isDsLiteEnabled and left the key out, this value reads as false.
     */
    private val dsLiteStatus: Lazy<Boolean> = lazy { arguments?.getBoolean("dsliteStatus") ?: throw IllegalStateException(
        "FeedbackFragment was not created via FeedbackFragment.createInstance(...)") }
    private val authReq: Lazy<Boolean> = lazy { arguments?.getBoolean("authenticationRequired") ?: throw IllegalStateException(
        "FeedbackFragment was not created via FeedbackFragment.createInstance(...)") }
    /**
     * createInstance stores defaultMessage only when it is non-empty, so the empty-string fallback
     * covers the default case.
     */
    private val defaultMessage: Lazy<String> = lazy { arguments?.getString("defaultMessage") ?: "" }
    private var binding: FeedbackBinding? = null
    /**
     * Starts from the bundle value in onCreateView and is later replaced through
     * setBoxConnectivity.
     */
    private lateinit var boxConnectivity: BoxConnectivity

    /**
     * Registered in a field initializer so the launcher exists before the fragment reaches the
     * created state, which registerForActivityResult requires.
     */
    private val mResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onFeedbackResult(it) }

    /**
     * Both branches fetch the view model from the activity's ViewModelProvider, so a recreated
     * view reuses the same instance and its form data. The handler is reassigned on each call so
     * it points at the currently attached activity, and it is non-null here because onAttach
     * throws otherwise.
     */
    private fun createViewModel(): AbstractFeedbackViewModel {
        return when (mode.value) {
            FeedbackMode.LEGACY -> {
                val viewModel =
                    ViewModelProvider(requireActivity()).get(FeedbackViewModel::class.java)
                viewModel.viewActionHandler = getFeedbackHandler()!!
                FeedbackEvents.logModeLegacy()
                viewModel
            }

            FeedbackMode.DEFAULT -> {
                val viewModel =
                    ViewModelProvider(requireActivity()).get(FeedbackViewModel2::class.java)
                viewModel.viewActionHandler = getFeedbackHandler()!!
                FeedbackEvents.logModeDefault()
                viewModel
            }
        }

    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater)
        menuInflater.inflate(FeedbackMenu.MENU, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val supportActionBar = (requireActivity() as AppCompatActivity).supportActionBar
        // Needs an AppCompatActivity with an action bar; the cast or the non-null assertion fails
        // otherwise.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        (requireActivity() as AppCompatActivity).supportActionBar?.setTitle(FeedbackStrings.TITLE)
        // Makes the host call onCreateOptionsMenu and onPrepareOptionsMenu for this fragment.
        setHasOptionsMenu(true)
        // Uses viewLifecycleOwner, so the callback is removed when this view is destroyed.
        registerBackHandler()
        // createInstance always stores UNKNOWN here, so a fresh view starts from that state until
        // setBoxConnectivity is called.
        boxConnectivity = arguments?.getSerializable("boxConnectivity") as? BoxConnectivity
            ?: throw IllegalStateException(
                "FeedbackFragment was not created via FeedbackFragment.createInstance(...)"
            )
        binding = FeedbackBinding.inflate(layoutInflater, container, false)
        binding!!.lifecycleOwner = viewLifecycleOwner
        // The view model must be set on the binding before observeViewModel, which reads it from
        // the binding and throws when it is missing.
        val viewModel = createViewModel()
        viewModel.updateConnectivity(boxConnectivity)
        viewModel.refreshConnectivity()
        binding!!.viewModel = viewModel
        viewModel.loadFeedbackText(requireContext(), defaultMessage.value)
        observeViewModel()
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        attachKeyboardDismissListeners(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Provide box connectivity for support data collection.
     */
    fun setBoxConnectivity(boxConnectivity: BoxConnectivity) {
        this.boxConnectivity = boxConnectivity
        binding!!.viewModel?.updateConnectivity(boxConnectivity)
    }

    /**
     * Reload connectivity status
     */
    fun refreshStatus() {
        // Calls onAttached on the view model, which has to exist first, as in setBoxConnectivity.
        binding!!.viewModel?.onAttached()
    }

    fun onPermissionResult(granted: Boolean) {
        binding!!.viewModel?.onPermissionResult(granted)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.getItemId() == FeedbackMenuIds.SUBMIT) {
            submitFeedback()
        }
        // Going back through the activity routes the up button through the back callback, so an
        // open log viewer is closed first.
        if (item.getItemId() == android.R.id.home) {
            requireActivity().onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun submitFeedback() {
        val viewModel = binding!!.viewModel
        if (viewModel != null) {
            hideKeyboard()
            val form = viewModel.feedbackForm
            // Comparing against Boolean.TRUE treats a null LiveData value as false.
            form.wantToSendLogs = java.lang.Boolean.TRUE == viewModel.sendEnabled.value
            form.wantToSendSupportData = java.lang.Boolean.TRUE == viewModel.checkedState.value
            form.fritzOsVersion = fritzOs.value
            form.boxModel = boxModel.value
            form.lastKnownError = lastKnownError.value
            form.isDsliteStatusEnabled = dsLiteStatus.value
            val context = requireContext()
            launchIntent(FeedbackIntentFactory.createShareIntent(context, form))
        }
    }

    /**
     * Re-run whenever the menu is invalidated; the submit item is shown only while the log viewer
     * is hidden and enabled only while sendButtonEnabled is true.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        val submit = menu.findItem(FeedbackMenuIds.SUBMIT)
        submit.isEnabled = isSubmitEnabled
        submit.setVisible(isLogHidden)
    }

    private val isSubmitEnabled: Boolean
        get() {
            val viewModel = binding!!.viewModel
            // A missing view model or a null LiveData value both disable submit.
            return if (viewModel != null) viewModel.sendButtonEnabled?.value == true else false
        }

    private val isLogHidden: Boolean
        get() = binding!!.feedbackLogViewer.visibility != View.VISIBLE

    private fun registerBackHandler() {
        val dispatcher = requireActivity().onBackPressedDispatcher
        dispatcher.addCallback(viewLifecycleOwner, object: OnBackPressedCallback(true) {
            // The first back press only closes an open log viewer and refreshes the menu so submit
            // reappears. Otherwise the callback disables itself before forwarding, so the
            // dispatcher skips it and the next handler or the activity handles the press instead
            // of calling this one again.
            override fun handleOnBackPressed() {
                hideKeyboard()

                if (binding!!.feedbackLogViewer.visibility == View.VISIBLE) {
                    binding!!.feedbackLogViewer.visibility = View.GONE
                    requireActivity().invalidateOptionsMenu()
                    return
                }
                if (isEnabled) {
                    isEnabled = false
                    requireActivity().onBackPressed()
                }
            }
        })
    }

    /**
     * Walks the tree once after the view is created: every view except an EditText gets a touch
     * listener that hides the keyboard, and children of each ViewGroup are visited recursively.
     * Views added later get no listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun attachKeyboardDismissListeners(view: View) {
        if (view !is EditText) {
            view.setOnTouchListener { touchedView: View?, event: MotionEvent? -> hideKeyboardOnTouch(touchedView, event) }
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val innerView: View = view.getChildAt(i)
                attachKeyboardDismissListeners(innerView)
            }
        }
    }

    private fun hideKeyboardOnTouch(pView: View?, pEvent: MotionEvent?): Boolean {
        hideKeyboard()
        // Returning false leaves the touch unconsumed, so the view still handles it normally.
        return false
    }

    private fun hideKeyboard() {
        val imm: InputMethodManager? = ContextCompat.getSystemService(requireContext(), InputMethodManager::class.java)
        // Uses the decor view's window token, so the keyboard is hidden whichever field holds
        // focus.
        imm!!.hideSoftInputFromWindow(
            requireActivity().window.decorView.rootView.windowToken,
            0
        )
    }


    private fun observeViewModel() {
        val viewModel = binding!!.viewModel
            ?: throw IllegalStateException("ViewModel not yet set on binding!")
        // A change in send availability invalidates the menu so onPrepareOptionsMenu recomputes
        // the submit item.
        viewModel.sendButtonEnabled.observe(
            viewLifecycleOwner,
            Observer { enabled: Boolean? -> invalidateMenuOnChange(enabled) })
        // Each one-shot event writes the log to the file from SupportLinks.getLogFile; the event
        // value itself is unused.
        viewModel.oneShotEvents.observe(
            viewLifecycleOwner,
            Observer { event: String? -> showSupportLinks(event) })
        // Every new feedback text is saved through the view model; a null value fails the non-null
        // assertion in sendFeedbackEmail.
        viewModel.feedbackText.observe(
            viewLifecycleOwner,
            Observer { text: String? -> sendFeedbackEmail(viewModel, text) })
        observeEvents(viewModel)
    }

    private fun showSupportLinks(event: String?) {
        val context = context
        if (context != null) {
            SupportLinks.writeLog(context, SupportLinks.getLogFile())
        }
    }

    private fun sendFeedbackEmail(model: AbstractFeedbackViewModel, text: String?) {
        model.saveFeedbackText(requireContext(), text!!)
    }

    private fun invalidateMenuOnChange(enabled: Boolean?) {
        requireActivity().invalidateOptionsMenu()
    }

    private fun observeEvents(viewModel: AbstractFeedbackViewModel) {
        viewModel.connectionState.observe(
            viewLifecycleOwner,
            Observer { value: AbstractFeedbackViewModel.ConnectionState2? -> handleEvent(value) }
        )
    }

    /**
     * At most one branch matches a given state. CheckingState first removes the dialog shown for
     * SendingState, found by its tag, so the error notice does not stack on top of it.
     * NotSupportedState hides the whole form.
     */
    private fun handleEvent(state: AbstractFeedbackViewModel.ConnectionState2?) {
        if (AbstractFeedbackViewModel.ConnectionState2.FailedState == state) {
            FeedbackAuthDialog.newInstance(authReq.value)
                .show(
                    requireActivity().supportFragmentManager,
                    "RequestingUserPermissionDialog"
                )
        }
        if (AbstractFeedbackViewModel.ConnectionState2.SendingState == state) {
            FeedbackInfoDialog()
                .show(requireActivity().supportFragmentManager, "SupportDataCreationHintDialog")
        }
        if (AbstractFeedbackViewModel.ConnectionState2.CheckingState == state) {
            val oldDialog = requireActivity().supportFragmentManager
                .findFragmentByTag("SupportDataCreationHintDialog")
            if (oldDialog != null) {
                requireActivity().supportFragmentManager
                    .beginTransaction().remove(oldDialog).commit()
            }
            FeedbackNoticeDialog()
                .show(
                    requireActivity().supportFragmentManager,
                    "SendSupportDataErrorDialog"
                )
        }
        if (AbstractFeedbackViewModel.ConnectionState2.NotSupportedState == state) {
            binding!!.formContainer.visibility = View.GONE
        }
    }

    /**
     * When no app can handle the share intent, the launcher throws and a short toast is shown
     * instead.
     */
    private fun launchIntent(intent: Intent) {
        try {
            mResultLauncher.launch(intent)
        } catch (exception: ActivityNotFoundException) {
            Toast.makeText(context, FeedbackStrings.NO_APP_FOUND, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Runs when the share app returns, whatever its result: the text is cleared through postValue
     * and the fragment closes via the back path.
     */
    private fun onFeedbackResult(pResult: ActivityResult?) {
        val viewModel = binding!!.viewModel
            ?: throw IllegalStateException("ViewModel not yet set on binding!")
        viewModel.feedbackText.postValue("")
        requireActivity().onBackPressed()
    }

    enum class FeedbackMode {
        LEGACY, DEFAULT
    }

    enum class BoxConnectivity {
        UNKNOWN, REACHABLE, REACHABLE_VIA_HOMENETWORK, NOT_REACHABLE, NOT_SUPPORTED
    }

    /**
     * Stores all inputs in the arguments bundle under the keys the lazy properties read, so the
     * fragment can be rebuilt from them. dsliteStatus is omitted when isDsLiteEnabled is null, and
     * defaultMessage is omitted when empty.
     */
    companion object {
        fun createInstance(
            mode: FeedbackMode,
            fritzOS: String,
            boxModel: String,
            lastKnownError: String = "",
            isDsLiteEnabled: Boolean? = null,
            authenticationRequired: Boolean = false,
            defaultMessage: String = ""
        ): FeedbackFragment {
            val feedbackFragment = FeedbackFragment()
            val bundle = Bundle()
            bundle.putSerializable("mode", mode)
            bundle.putString("fos", fritzOS)
            bundle.putString("boxModel", boxModel)
            bundle.putSerializable("boxConnectivity", BoxConnectivity.UNKNOWN)
            bundle.putString("lastKnownError", lastKnownError)
            if (isDsLiteEnabled != null) bundle.putBoolean("dsliteStatus", isDsLiteEnabled)
            bundle.putBoolean("authenticationRequired", authenticationRequired)
            if (!defaultMessage.isNullOrEmpty()) bundle.putString("defaultMessage", defaultMessage)
            feedbackFragment.arguments = bundle
            return feedbackFragment
        }
    }
}
