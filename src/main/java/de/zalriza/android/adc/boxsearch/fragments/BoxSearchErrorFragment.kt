/*
 * Shows the box-search error screen, whose data-binding layout is bound to an activity-scoped
 * BoxSearchEventViewModel. Once the view exists, the fragment observes the model's events. Error
 * events are routed by network type to the host callbacks or the parent BoxSearchFragment, and
 * messages appear as snackbars. Other events open an IP input dialog or start onboarding. An IP
 * typed into that dialog is searched through the host, and a found box is handed to the parent as
 * selected.
 */
package de.zalriza.android.adc.boxsearch.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import boxsearch.BoxSearchEventViewModel
import com.google.android.material.snackbar.Snackbar
import databinding.BoxSearchErrorBinding
import de.zalriza.android.adc.boxsearch.api.WindowBars
import de.zalriza.android.adc.boxsearch.api.observeWindowStyle
import app.box.BoxInfo
import de.zalriza.android.fundamentals.logger.FileLogger
import resources.FragmentSetting
import resources.Strings
import app.ui.util.applyPadding

class BoxSearchErrorFragment(
    insetSetup: WindowBars = WindowBars()
) : BoxSearchBaseFragment(), BoxIpInputDialogViewActionHandler {
    companion object

    /**
     * Passes true as the second argument and does nothing when this fragment has no
     * BoxSearchFragment parent.
     */
    private fun onBoxSelected(boxInfo: BoxInfo) {
        boxSearchParent?.onBoxSelected(boxInfo, true)
    }

    private var _binding: BoxSearchErrorBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val requireBinding get() = _binding!!

    /**
     * Scoped to the activity, so the events observed here come from the same model instance that
     * other fragments of that activity get.
     */
    private val viewModel: BoxSearchEventViewModel by activityViewModels()

    private fun onRetryClicked(ignore: View) {
        actionHandler?.showBoxSearch()
    }

    init {
        setupFlags = insetSetup.toPair()
    }

    override fun onIpAddressSubmitted(ipAddress: String) {
        // A null search result is ignored; only a found box reaches onBoxSelected.
        actionHandler?.searchBoxByIp(ipAddress) { it?.let(::onBoxSelected) }
    }

    private fun disableGuestAccess() {
        // Observers are bound to viewLifecycleOwner, so they stop with the view and are registered
        // again each time a new view is created.
        viewModel.errorEvent.observe(viewLifecycleOwner) { handleErrorAction(it) }
        viewModel.snackbarMessage.observe(viewLifecycleOwner) { it?.let { showErrorSnackbar(it) } }
        viewModel.showIpInputEvent.observe(viewLifecycleOwner) {
            BoxIpInputDialogFragment().apply {
                // Makes this fragment, which implements the dialog's handler interface, the
                // dialog's target fragment.
                setTargetFragment(this@BoxSearchErrorFragment, 0)
            }.show(parentFragmentManager, "BoxIpInputDialog")
        }
        viewModel.startOnboardingEvent.observe(viewLifecycleOwner) {
            boxSearchParent?.startOnboarding()
        }
    }

    private fun showErrorSnackbar(integer: Int) {
        Snackbar.make(requireBinding.boxSearchErrorCoordinator, integer, Snackbar.LENGTH_SHORT).apply {
            // Only the retryable message gets a retry action and stays until dismissed; every
            // other message disappears after the short duration.
            if (integer == Strings.retryableMessage) {
                setAction(Strings.retryAction) { onRetryClicked(it) }
                setDuration(Snackbar.LENGTH_INDEFINITE)
            }
            show()
        }
    }

    private fun handleErrorAction(info: BoxSearchEventViewModel.ErrorEvent?) {
        when (info?.networkType) {
            BoxSearchEventViewModel.NetworkType.NO_WLAN -> actionHandler?.retrySearch()
            BoxSearchEventViewModel.NetworkType.CONNECTION_INTERRUPTED,
            BoxSearchEventViewModel.NetworkType.CONNECTION_LIMITED -> {
                boxSearchParent?.restoreOnResume()
            }
            BoxSearchEventViewModel.NetworkType.NO_BOX -> {
                actionHandler?.showErrorMessage()
            }
            // NONE is logged and then handled like an interrupted or limited connection.
            BoxSearchEventViewModel.NetworkType.NONE -> {
                FileLogger.logDebug("ErrorFragment", "onErrorButtonClicked but error NONE defined")
                boxSearchParent?.restoreOnResume()
            }
            null -> TODO()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BoxSearchErrorBinding.inflate(inflater)
        requireBinding.viewModel = viewModel
        requireBinding.lifecycleOwner = viewLifecycleOwner
        requireBinding.boxSearchErrorCoordinator.applyPadding(top = true, bottom = true)
        observeWindowStyle(true, false, FragmentSetting.standard)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the destroyed view hierarchy is not kept alive by this fragment.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers need viewLifecycleOwner, which exists only once the view has been created, so
        // they are registered here.
        disableGuestAccess()
    }
}
