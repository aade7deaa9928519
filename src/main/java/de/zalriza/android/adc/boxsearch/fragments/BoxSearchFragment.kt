/*
 * Lists the boxes found by a search and keeps its own record of them, so results that arrive
 * before the list adapter exists are not lost. Every public update first changes foundBoxes and
 * searchFinished, then goes to the adapter only once onCreate has set config and adapter, with
 * config.hiddenBoxes filtered out. onCreate replays the recorded boxes and the search state into
 * the adapter, and onViewCreated attaches it to the list. The view binding exists only from
 * onCreateView to onDestroyView, so delayed work checks it before use.
 */
package de.zalriza.android.adc.boxsearch.fragments

import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import android.transition.TransitionManager
import androidx.core.os.bundleOf
import com.google.android.material.snackbar.Snackbar
import app.boxlogin.databinding.FragmentBoxSearchBinding
import de.zalriza.android.adc.boxsearch.api.WindowBars
import de.zalriza.android.adc.boxsearch.api.observeWindowStyle
import app.box.BoxInfo
import app.ui.util.applyMargins
import de.zalriza.fundamentals.boxsearch.api.models.BoxSearchConfig
import listadapter.BoxSearchAdapter
import resources.FragmentSetting
import resources.Strings

internal class BoxSearchFragment : BoxSearchBaseFragment(), BoxIpInputDialogViewActionHandler {

    private var _binding: FragmentBoxSearchBinding? = null
    /**
     * Throws if used outside the onCreateView to onDestroyView window; callbacks that can run
     * later read _binding instead.
     */
    private val binding get() = _binding!!
    private lateinit var config: BoxSearchConfig
    private lateinit var adapter: BoxSearchAdapter

    /**
     * Set by onSearchFinished or by addFoundBoxes with setSearchDone, and cleared only by
     * restartSearch; onCreate uses it to restore the adapter's searching indicator.
     */
    private var searchFinished = false
    /**
     * Holds every box seen, hidden ones included; hidden boxes are filtered only when passed to
     * the adapter.
     */
    private val foundBoxes = mutableSetOf<BoxInfo>()
    /**
     * Stays portrait until onViewCreated reads the real value, which animateListLayout then uses
     * to pick its branch.
     */
    private var orientation = Configuration.ORIENTATION_PORTRAIT

    private fun onBoxSelected(boxInfo: BoxInfo) {
        boxSearchParent?.onBoxSelected(boxInfo, true)
    }

    /**
     * Filters out boxes from config.hiddenBoxes and any box the adapter already lists, so calling
     * this again with the same set adds nothing twice.
     */
    private fun addBoxesToAdapter(boxes: Set<BoxInfo>) {
        // A copy, so removing hidden boxes leaves the caller's set unchanged.
        val newBoxes = boxes.toMutableSet()
        newBoxes.removeAll(config.hiddenBoxes)
        // Example: boxes {A, B, C}, hidden {B}, adapter already lists {A}: only C is added.
        adapter.addBoxes(newBoxes - adapter.boxes)
    }

    /**
     * Matches on macA rather than equality, so an updated BoxInfo for the same device
     * replaces the old entry instead of sitting beside it.
     */
    private fun removeMatchingBox(boxInfo: BoxInfo) {
        foundBoxes.removeIf {
            it.macA == boxInfo.macA
        }
    }

    // Pins the description to the top (and in portrait the footer to the bottom) after a short delay
    private fun animateListLayout() {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            binding.boxSearchListContainer.postDelayed(
                {
                    // The callback runs 100 ms later and may run after onDestroyView; the local
                    // binding skips the work if the view is gone.
                    val binding = _binding ?: return@postDelayed
                    // Starting the transition before applyTo animates the constraint change
                    // instead of jumping to it.
                    TransitionManager.beginDelayedTransition(binding.boxSearchListContainer)
                    val set = ConstraintSet()
                    set.clone(binding.boxSearchListContainer)
                    set.connect(
                        binding.boxSearchDescription.id,
                        ConstraintSet.TOP,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.TOP
                    )
                    // Dropping the bottom constraint lets the top connection alone place the
                    // description.
                    set.clear(
                        binding.boxSearchDescription.id,
                        ConstraintSet.BOTTOM
                    )
                    set.connect(
                        binding.boxSearchFooter.id,
                        ConstraintSet.BOTTOM,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.BOTTOM
                    )
                    set.clear(
                        binding.boxSearchFooter.id,
                        ConstraintSet.TOP
                    )
                    set.applyTo(binding.boxSearchListContainer)
                },
                100L
            )
        } else {
            // In landscape only the description is pinned; the footer keeps its layout
            // constraints.
            binding.boxSearchListContainer.postDelayed(
                {
                    val binding = _binding ?: return@postDelayed
                    TransitionManager.beginDelayedTransition(binding.boxSearchListContainer)
                    val set = ConstraintSet()
                    set.clone(binding.boxSearchListContainer)
                    set.connect(
                        binding.boxSearchDescription.id,
                        ConstraintSet.TOP,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.TOP
                    )
                    set.clear(
                        binding.boxSearchDescription.id,
                        ConstraintSet.BOTTOM
                    )
                    set.applyTo(binding.boxSearchListContainer)
                },
                100L
            )
        }
    }

    private fun resetFoundBoxes() {
        foundBoxes.clear()
        searchFinished = false
    }

    private fun recordBox(boxInfo: BoxInfo) {
        // Removing first by macA ensures the stored entry for that device is the object just
        // passed in.
        removeMatchingBox(boxInfo)
        foundBoxes.add(boxInfo)
    }

    fun adapterBoxes(): Set<BoxInfo> {
        // The parent may call this before onCreate has created the adapter.
        return if (!this::adapter.isInitialized) emptySet()
        else adapter.boxes
    }

    fun isAdapterEmpty(): Boolean = adapterBoxes().isEmpty()

    fun addFoundBox(boxInfo: BoxInfo) {
        recordBox(boxInfo)

        // The box is recorded either way, so a later onCreate can replay it; config is set before
        // the adapter in onCreate, so an existing adapter implies config.
        if (!this::adapter.isInitialized) return
        if (!config.hiddenBoxes.contains(boxInfo)) adapter.addBox(boxInfo)
    }

    fun updateBox(boxInfo: BoxInfo) {
        recordBox(boxInfo)

        if (!this::config.isInitialized || !this::adapter.isInitialized) return
        if (!config.hiddenBoxes.contains(boxInfo)) {
            adapter.updateBox(boxInfo)
        }
    }

    fun removeBox(boxInfo: BoxInfo) {
        removeMatchingBox(boxInfo)

        if (!this::adapter.isInitialized) return
        adapter.removeBox(boxInfo)
    }

    fun addFoundBoxes(boxInfoSet: Set<BoxInfo>, setSearchDone: Boolean) {
        // Adds by set equality only, without the macA replacement that recordBox does.
        foundBoxes.addAll(boxInfoSet)
        // Only ever sets the flag to true; restartSearch is what clears it.
        if (setSearchDone) searchFinished = setSearchDone

        if (!this::config.isInitialized || !this::adapter.isInitialized) return
        addBoxesToAdapter(boxInfoSet)
        if (setSearchDone) adapter.setSearching(false)
    }

    fun onSearchFinished(byUser: Boolean = false) {
        searchFinished = true
        if (!this::adapter.isInitialized) return

        adapter.setSearching(false)
        // The snackbar appears only when the search ended on its own and the fragment is attached;
        // a search the user stopped ends silently.
        if (isAdded && !byUser) {
            _binding?.let {
                Snackbar.make(it.boxSearchSnackbarAnchor, Strings.SEARCH_FINISHED, Snackbar.LENGTH_SHORT)
                    .show()
            }
        }
    }

    fun restartSearch() {
        // Clears the record even without an adapter, so a later onCreate replays nothing.
        resetFoundBoxes()
        if (!this::adapter.isInitialized) return

        adapter.clear()
        adapter.setSearching(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // if any of the following values is null we can't/shouldn't do anything
        val nullSafeArgs = requireNotNull(arguments) {
            "Can not initialize without bundle"
        }
        setHasOptionsMenu(true)

        if (!this::config.isInitialized) {
            // Fails with an exception if the arguments have no config, since newInstance always
            // supplies one under this key.
            config = nullSafeArgs.getParcelable<Parcelable>("config")!! as BoxSearchConfig
        }

        if (!this::adapter.isInitialized) {
            adapter = BoxSearchAdapter(::onBoxSelected)
        }

        val windowBars = readFlagsFromBundle(nullSafeArgs)
        setupFlags = windowBars

        // Replays boxes recorded before the adapter existed; the indicator shows searching unless
        // searchFinished was set meanwhile.
        if (foundBoxes.isNotEmpty()) {
            addBoxesToAdapter(foundBoxes)
            adapter.setSearching(!searchFinished)
        }

        // searchActive is used once: it turns the indicator on and is then cleared, so a later
        // onCreate with the same config object does not turn it on again.
        if (config.searchActive) {
            if (!adapter.isSearching) adapter.setSearching(true)
            config.searchActive = false
        }

        observeWindowStyle(true, false, FragmentSetting.WINDOW_STYLE)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Create view
        val viewBinding = FragmentBoxSearchBinding.inflate(inflater, container, false)

        // When the base class's first flag is set, the description gets top margins, and in
        // landscape the footer does too.
        if (isFirstFlagSet) {
            val orientation = resources.configuration.orientation
            viewBinding.boxSearchDescription.applyMargins(
                top = true
            )
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                viewBinding.boxSearchFooter.applyMargins(
                    top = true
                )
            }
        }

        _binding = viewBinding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read here so animateListLayout, called below, picks the branch for the current layout.
        orientation = resources.configuration.orientation

        binding.boxSearchList.layoutManager = LinearLayoutManager(activity)
        binding.boxSearchList.adapter = adapter
        // Removing the item animator stops change animations when boxes are updated in place.
        binding.boxSearchList.itemAnimator = null
        binding.boxSearchDescription.text = getString(Strings.BOX_SEARCH_DESCRIPTION)
        animateListLayout()

        binding.boxSearchIpButton.setOnClickListener {
            val dialog = BoxIpInputDialogFragment()
            // Sets this fragment as target so the dialog can reach it through
            // BoxIpInputDialogViewActionHandler and onIpAddressSubmitted.
            dialog.setTargetFragment(this, 0)
            dialog.show(parentFragmentManager, "BoxIpInputDialog")
        }
        binding.boxSearchClearButton.setOnClickListener {
            boxSearchParent?.clearFoundBoxes()
        }
        binding.boxSearchOnboardingButton.setOnClickListener {
            boxSearchParent?.startOnboarding()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view; the delayed layout callbacks and onSearchFinished check _binding, so
        // they do nothing after this.
        _binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the current config, with searchActive already cleared if onCreate consumed it.
        outState.putParcelable("config", config)
        super.onSaveInstanceState(outState)
    }

    override fun onIpAddressSubmitted(ipAddress: String) {
        // A lookup may find nothing; only a non-null box is selected, the same way as tapping a
        // list row.
        actionHandler?.searchBoxByIp(ipAddress) { it?.let(::onBoxSelected) }
    }

    companion object {
        @JvmStatic
        fun newInstance(config: BoxSearchConfig, insetSetup: WindowBars): BoxSearchFragment {
            val fragment = BoxSearchFragment()
            fragment.arguments = bundleOf(
                "config" to config,
                "requested_inset_setup" to insetSetup.getFlags()
            )
            return fragment
        }
    }
}
