/*
 * Shows the router's phonebook entries as a searchable RecyclerView list and keeps the user's
 * place when the list is rebuilt. ItemsViewModel turns contact live data into item view models and
 * hands each new list to cacheListAndUpdateAdapter. That method captures which items were visible
 * and expanded, marks them expanded again, gives the list to the adapter, and scrolls back to the
 * remembered item after a short delay. Search runs through the options menu: expanding the item
 * sets searchActive, and query changes filter the adapter. Refreshing goes through confirmRefresh,
 * which shows either an error dialog or a phonebook chooser; chooser results, box state changes
 * and source tags then call viewModel.refresh. adapter and certificateConsentCallbacks are created
 * in onCreate, and onActivityCreated and the lazy live data depend on them.
 */
package de.zalriza.android.fritzapp.contacts

import android.annotation.SuppressLint
import android.app.SearchManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.core.content.getSystemService
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.core.MainThreadExecutor
import app.core.NumberBlocker
import app.core.hideKeyboard
import database.AppDatabase
import app.contacts.binding.ContactsListBinding
import de.zalriza.android.core.boxconnection.BoxConnectionManager
import de.zalriza.android.core.boxconnection.BoxDataType
import de.zalriza.android.core.boxconnection.FragmentCertificateConsentCallbacks
import de.zalriza.android.core.boxconnection.SourceTagListener
import de.zalriza.android.core.boxconnection.state.BoxConnectionState2
import de.zalriza.android.core.livedata.BlockedNumbersLiveData
import de.zalriza.android.core.livedata.PhonebookEntry
import de.zalriza.android.core.livedata.PhonebookListLiveData
import de.zalriza.android.database.repositories.DeviceRepository
import de.zalriza.android.fritzapp.contacts.dialogs.PhoneBookChooserDialogFragment
import de.zalriza.android.fritzapp.contacts.search.Emphasizeable
import de.zalriza.android.fritzapp.contacts.search.ItemCountListener
import de.zalriza.android.fritzapp.contacts.search.OnSearchContactsListener
import de.zalriza.android.fritzapp.contacts.viewmodels.ContactViewModel
import de.zalriza.android.fritzapp.contacts.viewmodels.DoorBellViewModel
import de.zalriza.android.fritzapp.contacts.viewmodels.ItemViewModel
import de.zalriza.android.fritzapp.contacts.viewmodels.ItemsViewModel
import de.zalriza.android.fritzapp.contacts.viewmodels.SectionHeaderViewModel
import de.zalriza.android.fritzapp.contacts.viewmodels.TitledContentViewModel
import de.zalriza.android.fundamentals.logger.FileLogger
import factory.ItemsViewModelFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import utils.ClipboardUtils
import java.lang.ref.WeakReference

/**
 * Implements SourceTagListener so box data sources can ask for a list refresh or for the consent
 * callbacks to be installed, via onSourceTag.
 */
class ContactsFragment : Fragment(), SourceTagListener {

    companion object {
        /**
         * Nullable because qualifiedName is nullable; used both as the log tag and as the tag
         * passed to NumberBlocker.
         */
        val TAG: String? = ContactsFragment::class.qualifiedName
        private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
        private val mainDispatcher: MainCoroutineDispatcher = Dispatchers.Main
    }

    /**
     * Assigned in onActivityCreated; refreshList called before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: ItemsViewModel

    private var searchView: SearchView? = null

    /**
     * The last full, unfiltered list; restored into the adapter when search is aborted, and
     * whether it is empty decides where cacheListAndUpdateAdapter reads the previous view state
     * from.
     */
    private var currentItems: List<ItemViewModel>? = null

    private var searchActive: Boolean = false

    /**
     * Holds the host activity between onAttach and onDetach; search start and abort are forwarded
     * to every entry.
     */
    private val searchListeners: MutableSet<OnSearchContactsListener> = mutableSetOf()

    /**
     * Created in onCreate; the view model conversion and the lazily built contactsLiveDataSource
     * both need it, so neither may run earlier.
     */
    private lateinit var certificateConsentCallbacks: FragmentCertificateConsentCallbacks

    /**
     * Only the popup that is currently shown; onContextMenuDismissed clears it only when the
     * dismissed popup is this same instance.
     */
    private var popupMenu: PopupMenu? = null

    /**
     * Looked up again by tag in onStart, so a chooser dialog recreated by the child fragment
     * manager is tracked again.
     */
    private var phonebookDialog: PhoneBookChooserDialogFragment? = null

    private lateinit var adapter: ContactListAdapter

    /**
     * Restored from the saved bundle; used only while no items have been shown yet.
     */
    private var selectionState: ListStateSnapshot = ListStateSnapshot.getEmpty()

    /**
     * Last non-empty snapshot, used when the current capture comes back empty.
     */
    private var lastSelectionState: ListStateSnapshot = ListStateSnapshot.getEmpty()

    private var binding: ContactsListBinding? = null
    /**
     * Starts true and is reset by stopContactsUpdates, then set again by onContactsError; while
     * true and no phonebooks are loaded, confirmRefresh shows the error dialog instead of the
     * chooser.
     */
    private var errorShown: Boolean = true

    /**
     * Built on first access, normally the observe call in onStart.
     */
    private val contactsLiveDataSource: PhonebookListLiveData by lazy {
        createContactsLiveData()
    }

    /**
     * Kept as one instance so onStop can remove the exact observer that onStart added.
     */
    private val contactsObserver = Observer<List<PhonebookEntry>> { contacts: List<PhonebookEntry> ->
        onContactsChanged(contacts)
    }

    /**
     * Picks the state to restore: the live visible range once items exist, otherwise the bundle
     * state. A non-empty result is remembered in lastSelectionState; an empty one falls back to
     * it. Example: after rotation currentItems is null, so selectionState is used; on a later
     * update getVisibleRange is used instead, and if it is empty because the view is gone, the
     * remembered snapshot is used.
     */
    private fun cacheListAndUpdateAdapter(itemViewModels: List<ItemViewModel>) {
        val prev = currentItems
        val captured = (if (!prev.isNullOrEmpty()) {
            getVisibleRange()
        } else {
            selectionState
        }).takeIf { it != ListStateSnapshot.getEmpty() }
            ?.also { lastSelectionState = it }
            ?: lastSelectionState

        // Expansion is set before the adapter receives the list, so the items bind already
        // expanded.
        expandEmphasizedItems(itemViewModels, captured.expandedIds)
        // The first Emphasizeable item that was visible before, or -1 when there is none.
        val emphasizedTitle = itemViewModels.firstOrNull { model ->
            model is Emphasizeable && model.id in captured.visibleIds
        }?.let { model -> model.id } ?: -1L

        currentItems = itemViewModels
        adapter.setItems(itemViewModels)

        // Scrolling looks the id up in adapter.currentList, so it is posted 100 ms later rather
        // than run at once.
        MainThreadExecutor.postDelayed(100L) {
            scrollToEmphasizedItem(emphasizedTitle, captured)
        }
        hideScrollbar()
        // Applies any active query again to the new list.
        refreshSearchResults()
    }

    /**
     * Returns without scrolling for -1, for an id that is no longer in the list, or when the view
     * or its ContactsLayoutManager is gone by the time the delayed call runs. Example: the item is
     * found at index 5, headerFirst is set and index 4 is a SectionHeaderViewModel, so the list
     * scrolls to 4.
     */
    private fun scrollToEmphasizedItem(title: Long, previous: ListStateSnapshot) {
        if (title == -1L) return
        val currentList = adapter.currentList
        var foundIndex = currentList.indexOfFirst { it is Emphasizeable && it.id == title }
        if (foundIndex == -1) {
            return
        }

        // Prefer showing the header first if it was visible previously
        if (previous.headerFirst && foundIndex > 0) {
            val previousItem = currentList[foundIndex - 1]
            if (previousItem is SectionHeaderViewModel) {
                foundIndex -= 1
            }
        }

        val layoutManager =
            (binding?.contactsList?.layoutManager as? ContactsLayoutManager) ?: return
        layoutManager.scrollToPosition(foundIndex)
    }

    /**
     * Returns whatever NumberBlocker.startOutgoingCall reports; the tracking tag is passed on
     * unchanged.
     */
    private fun dialNumber(number: String, trackingSourceTag: String): Boolean {
        return NumberBlocker.startOutgoingCall(
            parentFragmentManager,
            requireContext(),
            number,
            trackingSourceTag
        )
    }

    /**
     * Only Emphasizeable items with a real id (not -1) found in positions are expanded; nothing is
     * collapsed, and an empty collection skips the pass.
     */
    private fun expandEmphasizedItems(items: List<ItemViewModel>, positions: Collection<Long>) {
        if (positions.isNotEmpty()) {
            items.filter {
                it is Emphasizeable && it.id != -1L && it.id in positions
            }.forEach { it.expandedState.expanded = true }
        }
    }

    /**
     * Gives an empty snapshot when there is no ContactsLayoutManager, the list is empty, nothing
     * is visible (first is -1), or last is before first or past the end. Example: size 10, first
     * 3, last 7 gives a snapshot; last 10 gives an empty one.
     */
    private fun getVisibleRange(): ListStateSnapshot {
        val layoutManager =
            (binding?.contactsList?.layoutManager as? ContactsLayoutManager) ?: return ListStateSnapshot.getEmpty()
        val currentList = adapter.currentList
        if (currentList.isEmpty()) return ListStateSnapshot.getEmpty()

        val first = layoutManager.findFirstVisibleItemPosition()
        if (first < 0) return ListStateSnapshot.getEmpty()

        val last = layoutManager.findLastVisibleItemPosition()
            .takeIf { it >= first && it + 1 <= currentList.size }

        return if (last != null) {
            ListStateSnapshot.fromVisibleRange(
                items = currentList,
                first = first,
                last = last
            )
        } else {
            ListStateSnapshot.getEmpty()
        }
    }

    /**
     * On an empty result the list stays visible only when search is off, and the message view
     * appears only for a non-empty query; for example, an empty query during an active search
     * hides both views.
     */
    private fun applyFilter(c: String) {
        hideScrollbar()
        adapter.filter.filter(c, object: ItemCountListener {
            override fun onComputedItemsEmpty() {
                setListVisibility(if (searchActive) View.GONE else View.VISIBLE, if (c.isEmpty()) View.GONE else View.VISIBLE)
            }

            override fun onComputedItemsNotEmpty() {
                setListVisibility(View.VISIBLE, View.GONE)
            }
        })
    }

    private fun setupSearchMenu(searchMenuItem: MenuItem) {
        searchMenuItem.setOnActionExpandListener(object: OnSearchContactsListener {
            @SuppressLint("NotifyDataSetChanged")
            override fun onSearchAborted() {
                hideScrollbar()
                this@ContactsFragment.searchActive = false
                adapter.submitList(this@ContactsFragment.currentItems)
                adapter.clearEmphasizeableProperties()
                adapter.notifyDataSetChanged()
                setListVisibility(View.VISIBLE, View.GONE)
                searchListeners.forEach { it.onSearchAborted() }
            }

            // Hides both the list and the message until the first filter result decides which one
            // to show.
            override fun onSearchInitiated() {
                searchActive = true
                setListVisibility(View.GONE, View.GONE)
                searchListeners.forEach { it.onSearchInitiated() }
            }
        })

        // Throws if the SearchManager service cannot be obtained.
        val searchManager: SearchManager = requireContext().getSystemService<SearchManager>()!!
        // Assumes the menu resource sets a SearchView as this item's action view.
        searchView = searchMenuItem.actionView as SearchView
        searchView!!.setSearchableInfo(searchManager.getSearchableInfo(requireActivity().componentName))
        // Lets the search field use the whole width of the toolbar.
        searchView!!.maxWidth = Int.MAX_VALUE
        searchView!!.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) {}

            @SuppressLint("NotifyDataSetChanged")
            override fun onViewDetachedFromWindow(view: View) {
                adapter.clearEmphasizeableProperties()
                adapter.notifyDataSetChanged()
            }
        })
        searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submitting only hides the keyboard, because filtering already runs on every text
            // change.
            override fun onQueryTextSubmit(query: String): Boolean {
                searchView?.clearFocus()
                return true
            }

            override fun onQueryTextChange(queryText: String): Boolean {
                applyFilter(queryText)
                return true
            }
        })
    }

    private fun hideScrollbar() {
        binding?.scrollbar?.clearDragging()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Reads the snapshot saved in onSaveInstanceState; a null bundle gives whatever fromBundle
        // returns for that case.
        selectionState = ListStateSnapshot.fromBundle(savedInstanceState)

        val boxDataViewModelFactory = ItemsViewModelFactory(
            DeviceRepository(AppDatabase(requireActivity().application)),
            requireContext()
        )

        viewModel = ViewModelProvider(this, boxDataViewModelFactory)[ItemsViewModel::class.java]
        // Runs on the main dispatcher in lifecycleScope, so it is cancelled when the fragment is
        // destroyed; new lists come back through cacheListAndUpdateAdapter.
        lifecycleScope.launch(mainDispatcher) {
            viewModel.convertLiveDataContactsToShowableListItems(this@ContactsFragment, certificateConsentCallbacks, ::cacheListAndUpdateAdapter, ::onContactClick)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws when the host activity does not implement OnSearchContactsListener.
        requireActivity().let {
            if (it is OnSearchContactsListener) {
                searchListeners.add(it)
            } else {
                throw IllegalArgumentException("Hosting activity must implement OnSearchContactsListener interface.")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so that onCreateOptionsMenu and onPrepareOptionsMenu are called.
        setHasOptionsMenu(true)

        // The adapter belongs to the fragment, not to the view; it survives view recreation and is
        // attached again in onResume.
        adapter = ContactListAdapter(
            requireContext().applicationContext, ::showPhoneContact, ::openContact, ::openMenu, ::onCardClickedCallback,
            ::onVideoClick
        )
        certificateConsentCallbacks = FragmentCertificateConsentCallbacks(this)

        // Observed with the fragment as owner, so box state changes are received until onDestroy,
        // even without a view.
        BoxConnectionManager.boxConnectionState.observe(this, Observer {
            boxConnectionState -> onBoxStateChanged(boxConnectionState)
        })
        // The key must match the one the phonebook chooser sets its result under.
        childFragmentManager.setFragmentResultListener("request_key_phonebookchooserdialog", this) { requestKey, result ->
            onPhonebookChooserResult(requestKey, result)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.contacts, menu)

        hideActionItem(menu)

        // Throws if the menu resource has no search item.
        setupSearchMenu(menu.findItem(R.id.action_search)!!)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is kept for later view access, and the view is not attached to the container
        // here.
        val composeView = DataBindingUtil.inflate<ContactsListBinding>(
            inflater, R.layout.contacts_fragment, container, false
        ).apply {
            binding = this
        }.root

        return composeView
    }

    override fun onDestroy() {
        super.onDestroy()
        phonebookDialog = null
    }

    override fun onDestroyView() {
        // Stops any fling and unhooks the adapter, so the adapter, which lives longer, no longer
        // points at the destroyed RecyclerView.
        binding?.contactsList?.apply {
            stopScroll()
            adapter = null
        }

        binding = null
        super.onDestroyView()
    }

    override fun onDetach() {
        // Runs before super.onDetach while the activity is still available; it mirrors the check
        // in onAttach.
        requireActivity().let {
            if (it is OnSearchContactsListener) {
                searchListeners.remove(it)
            } else {
                throw IllegalArgumentException("Hosting activity must implement OnSearchContactsListener interface.")
            }
        }
        super.onDetach()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only refresh is handled here; other items return false and are left to other handlers.
        if (item.itemId == R.id.action_refresh) {
            confirmRefresh()
            return true
        }
        return false
    }

    override fun onStop() {
        super.onStop()
        // Paired with the observe call in onStart.
        contactsLiveDataSource.removeObserver(contactsObserver)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Called each time the menu is prepared; this also resets errorShown.
        stopContactsUpdates()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        handleRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onStart() {
        super.onStart()
        // Observed with viewLifecycleOwner, so delivery also stops when the view is destroyed.
        contactsLiveDataSource.observe(viewLifecycleOwner, contactsObserver)

        phonebookDialog =
            childFragmentManager.findFragmentByTag(PhoneBookChooserDialogFragment.TAG) as PhoneBookChooserDialogFragment?
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val activity = activity
        // Nothing is saved when the activity is finishing, since that state will not be restored.
        if (activity != null && activity.isFinishing) {
            return
        }
        val snapshot = getVisibleRange()
        snapshot.saveToBundle(outState)
    }

    override fun onResume() {
        super.onResume()
        // Attached again here because onDestroyView set the RecyclerView's adapter to null.
        binding?.contactsList?.adapter = adapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding?.contactsList)?.apply {
            addOnScrollListener(object: RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Any change in scroll state hides the soft keyboard.
                    requireActivity().hideKeyboard()
                }
            })
            // With no animator, notifyItemChanged and full rebinds redraw at once, without change
            // animations.
            itemAnimator = null
        }
    }

    override fun onSourceTag(sourceTag: BoxDataType) {
        when(sourceTag) {
            // A phonebook tag reloads the list, and a blocked-numbers tag installs this fragment's
            // consent callbacks; other tags are ignored.
            BoxDataType.PHONEBOOK_LIFEDATA -> refreshList()
            BoxDataType.BLOCKEDNUMBERS_LIFEDATA -> BlockedNumbersLiveData.setConsentCallbacks(certificateConsentCallbacks)
            else -> {}
        }
    }

    internal fun onContactsPermissionGranted() {
        refreshList()
    }

    internal fun onContactsPermissionDenied() {}

    fun refreshFromUi() {
        refreshList()
    }

    fun refreshList() {
        // The popup is dismissed first so no menu for an old item stays open.
        popupMenu?.dismiss()
        viewModel.refresh()
    }


    private fun onCardClickedCallback(index: Int) {
        // Rebinds only the card that was tapped.
        adapter.notifyItemChanged(index)
    }

    private fun onContactClick(view: View) {
        requireActivity().hideKeyboard()
    }

    private fun onBoxStateChanged(state: BoxConnectionState2) {
        // Only a state with a non-empty box id triggers a reload; the work is skipped when the
        // fragment has no activity.
        if (state.boxId.isNotEmpty()) {
            activity?.runOnUiThread() {
                refreshList()
                contactsLiveDataSource.stopDelay()
            }
        }
    }

    private fun onPhonebookChooserResult(requestKey: String, result: Bundle) {
        when (requestKey) {
            "request_key_phonebookchooserdialog" -> {
                popupMenu?.dismiss()
                viewModel.refresh()
            }
        }
    }

    /**
     * errorShown is always set; the chooser is swapped for the error dialog only for a non-null
     * error while the chooser is on screen.
     */
    private fun onContactsError(error: Throwable?) {
        this.errorShown = true
        if (error != null && phonebookDialog?.dialog?.isShowing == true) {
            phonebookDialog?.dismiss()
            showErrorDialog()
        }
    }

    private fun onRouterMenuItemSelected(viewModel: TitledContentViewModel.Router, item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_call -> {
                // Returns true or false depending on whether the call was started.
                return dialNumber(viewModel.content, "telbevia_contact")
            }
            R.id.action_block -> {
                // Blocking runs on the IO dispatcher, and the consent callbacks are installed on
                // the main dispatcher afterwards; the menu click returns true without waiting.
                lifecycleScope.launch(ioDispatcher) {
                    NumberBlocker.blockNumber(parentFragmentManager, viewModel.content, TAG)
                    withContext(mainDispatcher) {
                        BlockedNumbersLiveData.setConsentCallbacks(certificateConsentCallbacks)
                    }
                }
                return true
            }
            R.id.action_unblock -> {
                lifecycleScope.launch(ioDispatcher) {
                    NumberBlocker.unblockNumber(parentFragmentManager, viewModel.content, TAG)
                    withContext(mainDispatcher) {
                        BlockedNumbersLiveData.setConsentCallbacks(certificateConsentCallbacks)
                    }
                }
                return true
            }
            else -> {
                return false
            }
        }
    }

    private fun onVideoClick(viewModel: DoorBellViewModel) {
        // Nothing happens for a door bell without video.
        if (viewModel.hasVideo) {
            DoorBellVideoActivity.start(requireActivity(), viewModel.title, viewModel.videoUrl)
        }
    }

    /**
     * Each contact type is dialled with its own tracking tag. Any exception, including the one for
     * an unknown type, is logged and not passed on.
     */
    private fun openContact(view: View, viewModel: TitledContentViewModel) {
        try {
            when (viewModel) {
                is TitledContentViewModel.Email -> {
                    sendEmail(viewModel.content)
                }
                is TitledContentViewModel.Internal -> {
                    dialNumber(viewModel.content, "telbevia_intern")
                }
                is TitledContentViewModel.Phone -> {
                    dialNumber(viewModel.content, "smartphone_contact")
                }
                is TitledContentViewModel.Router -> {
                    dialNumber(viewModel.content, "telbevia_contact")
                }
                else -> {
                    throw IllegalArgumentException("Unknown view model type ${viewModel::class.qualifiedName}")
                }
            }
        } catch (e: Exception) {
            FileLogger.error(TAG, "exception", e)
        }
    }

    /**
     * Builds a menu only for Router entries, and only once BlockedNumbersLiveData reports the
     * phonebook as cached. For a blocked number it shows the unblock item, otherwise the block
     * item. Returns true only when a menu is shown.
     */
    private fun openMenu(view: View, viewModel: TitledContentViewModel): Boolean {
        when (viewModel) {
            is TitledContentViewModel.Router -> {
                if (BlockedNumbersLiveData.isPhonebookCached) {
                    val popupMenu = PopupMenu(view.context, view)
                    popupMenu.setOnMenuItemClickListener { onContextMenuItemClick(viewModel, it) }
                    popupMenu.setOnDismissListener { onContextMenuDismissed(popupMenu, it) }
                    popupMenu.inflate(R.menu.contacts_context_menu)
                    popupMenu.menu.findItem(if (viewModel.isBlocked) R.id.action_unblock else R.id.action_block)?.isVisible = true
                    popupMenu.show()
                    this.popupMenu = popupMenu
                    return true
                }
            }
            else -> {}
        }

        return false
    }

    private fun onContextMenuItemClick(viewModel: TitledContentViewModel, item: MenuItem): Boolean {
        // The cast holds because openMenu builds this menu only for Router entries.
        return onRouterMenuItemSelected(viewModel as TitledContentViewModel.Router, item)
    }

    private fun onContextMenuDismissed(menu: PopupMenu, it: PopupMenu) {
        // The identity check keeps the dismissal of an older popup from clearing the reference to
        // a newer one.
        if (popupMenu == menu) {
            popupMenu = null
        }
    }

    private fun hideActionItem(menu: Menu): MenuItem? {
        // Returns null when the menu has no hide item.
        return menu.findItem(R.id.action_hide)?.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER)
    }

    private fun createContactsLiveData(): PhonebookListLiveData {
        // The live data's finish callback holds the fragment only weakly.
        val weakFragment = WeakReference(this)
        return PhonebookListLiveData(certificateConsentCallbacks, onFinished = {
            weakFragment.onContactsLiveDataError(it)
        })
    }

    private fun WeakReference<ContactsFragment>.onContactsLiveDataError(e: Throwable?) {
        // Does nothing once the fragment has been collected or is no longer attached to an
        // activity.
        val fragment = this.get() ?: return
        fragment.activity?.runOnUiThread {
            fragment.onContactsError(e)
        }
    }

    private fun onContactsChanged(contacts: List<PhonebookEntry>) {
        // The new phonebooks are passed on only while the chooser dialog is on screen.
        if (phonebookDialog?.dialog?.isShowing == true) {
            phonebookDialog?.showPhoneBooks(contacts)
        }
    }

    private fun showPhoneContact(view: View, viewModel: ContactViewModel) {
        val id = viewModel.id
        // A valid id is copied to the clipboard as text; -1 shows a toast instead.
        if (id != -1L) {
            ClipboardUtils.copy(view.context, "${id}")
        } else {
            Toast.makeText(context, "Invalid contact id.", Toast.LENGTH_LONG).show()
        }
    }

    private fun stopContactsUpdates() {
        contactsLiveDataSource.stopDelay()
        errorShown = false
    }

    private fun refreshSearchResults() {
        // Filters again only while search is expanded and a SearchView exists.
        if (!(isSearchActive())) return
        searchView?.query?.toString()?.let { applyFilter(it) }
    }

    private fun isSearchActive() : Boolean {
        return searchActive && searchView != null
    }

    private fun confirmRefresh() {
        // Retry calls this again, so the error dialog keeps coming back until phonebooks are
        // loaded or errorShown is reset.
        if (errorShown && contactsLiveDataSource.value.isNullOrEmpty()) {
            showErrorDialog()
            return
        }
        showPhonebookChooser()
    }

    private fun sendEmail(email: String) {
        val intent = Intent(Intent.ACTION_SENDTO)
        // The mailto: URI limits the chooser to apps that can send email; the chooser has no
        // title.
        intent.data = Uri.parse("mailto:" + email)
        startActivity(Intent.createChooser(intent, null))
    }

    private fun setListVisibility(listViewVisibility: Int, emptyViewVisibility: Int) {
        // Does nothing when the view has already been destroyed.
        binding?.let { binding ->
            binding.contactsList.visibility = listViewVisibility
            binding.messageView.visibility = emptyViewVisibility
        }
    }

    private fun showPhonebookChooser() {
        // An open chooser is closed before a new one is created with the current data.
        if (phonebookDialog?.dialog?.isShowing == true) {
            phonebookDialog?.dismiss()
        }
        // The chooser opens only when the box state has a non-empty id; with no loaded value it
        // receives an empty list.
        BoxConnectionManager.boxConnectionState.value?.boxId?.let { boxId ->
            if (boxId.isNotEmpty()) {
                val phonebooks =
                    this.contactsLiveDataSource.value?.toList()
                        ?: listOf()
                phonebookDialog = PhoneBookChooserDialogFragment.newInstance(boxId, phonebooks)
                phonebookDialog?.show(childFragmentManager, PhoneBookChooserDialogFragment.TAG)
            }
        }
    }

    private fun showErrorDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.contacts_error_title)
            .setMessage(R.string.contacts_error_message)
            .setPositiveButton(R.string.retry, ::onErrorDialogRetry)
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun onErrorDialogRetry(dialog: DialogInterface, which: Int) {
        this.confirmRefresh()
    }

}
