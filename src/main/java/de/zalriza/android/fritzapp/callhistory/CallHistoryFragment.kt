/*
 * Wires the calls tab together in onViewCreated: the view model, a CallTimelineManager whose
 * fragment fills the list container, and a TamPlayer registered as the timeline's playback
 * control. The box connection state drives loading, and the load callback pushes either the whole
 * list or one changed entry into the timeline. Handlers on the timeline controller's event bus
 * turn item actions into calls, contact screens, blocking, fax display, or changes to the
 * timeline's shared configuration followed by a refresh. onDestroyView takes this apart in order:
 * bus subscriptions first, then the player, then the references.
 */
package de.zalriza.android.fritzapp.callhistory

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.calls.timeline.CallTimelineManager
import app.contacts.NameFormat
import app.contacts.PreferenceStore
import app.core.NumberBlocker
import app.timeline.event.AddContactEvent
import app.timeline.event.AllowReadContactPermissionEvent
import app.timeline.event.BlockNumberEvent
import app.timeline.event.CallContactEvent
import app.timeline.event.EntryCollapsedEvent
import app.timeline.event.EntryPositionEvent
import app.timeline.event.FilterPresetSelectedEvent
import app.timeline.event.ShowContactEvent
import app.timeline.event.ShowFaxEvent
import app.timeline.event.ShowOlderEntriesEvent
import app.timeline.event.ShowReadContactPermissionEvent
import app.timeline.event.UnblockNumberEvent
import app.timeline.items.NotificationData
import callhistorybinding.CallHistoryFragmentBinding
import de.zalriza.android.adc.timeline.EventBus
import de.zalriza.android.adc.timeline.EventSubscription
import de.zalriza.android.adc.timeline.TimelineStrings
import de.zalriza.android.adc.timeline.TypeHolder
import de.zalriza.android.adc.timeline.fragment.ReadContactPermissionDialogFragment
import de.zalriza.android.adc.timeline.fragment.requestContactPermission
import de.zalriza.android.core.boxconnection.BoxConnectionManager
import de.zalriza.android.core.boxconnection.FragmentCertificateConsentCallbacks
import de.zalriza.android.core.boxconnection.state.IBoxConnectionStateConnected
import de.zalriza.android.core.livedata.BlockedNumbersLiveData
import de.zalriza.android.fritzapp.telephony.utils.OutgoingCallStarter
import events.TimelineEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The calls tab: the call history of the connected box (calls, answering machine messages,
 * faxes) on the timeline. [CallHistoryViewModel] builds the entries from the box's call list,
 * [CallTimelineManager] shows them through its TimelineFragment, and this fragment does what the
 * timeline's items ask for on its event bus.
 */
class CallHistoryFragment : Fragment() {

    /**
     * Set in onViewCreated before anything reads it; the player's box lambda and the event
     * handlers both go through it.
     */
    private lateinit var viewModel: CallHistoryViewModel

    /** Plays the answering machine messages of the shown box. */
    private var tamPlayer: TamPlayer? = null

    /** Kept here: the manager holds its fragment only weakly. */
    internal var timeline: CallTimelineManager? = null
        private set

    /**
     * Holds every subscription made through on, so onDestroyView can unregister them from the bus;
     * it is cleared there so a recreated view starts with an empty list.
     */
    private val subscriptions = mutableListOf<EventSubscription<*>>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<CallHistoryFragmentBinding>(
            inflater, CallHistoryLayoutIds.callHistoryLayoutId, container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val appContext = requireContext().applicationContext
        viewModel = ViewModelProvider(this)[CallHistoryViewModel::class.java]
        // The local shadows the property, and inside also the name still means the property. The
        // property must be set before subscribe below, because subscribe returns without
        // registering anything when it is null.
        val timeline = CallTimelineManager(appContext).also { timeline = it }
        // The box id is read through the lambda at every play, so the player follows whatever box
        // the view model holds at that moment.
        val player = TamPlayer(appContext) { viewModel.boxId }.also { tamPlayer = it }
        timeline.registerPlaybackControl(player)
        // commitNow adds the timeline's fragment synchronously, before the controller is read on
        // the next line.
        childFragmentManager.beginTransaction()
            .replace(CallHistoryViewIds.callHistoryListId, timeline.fragment)
            .commitNow()
        timeline.controller?.let { subscribe(it) }

        // Read once per view; a changed name format takes effect the next time the view is
        // created.
        val contactFormat = PreferenceStore(requireContext()).getString("contact-format", NameFormat.default.toString())
        // the list loads at once (from the box's stored calls) and again as soon as the connection
        // to a box stands
        var loadedConnected: String? = null
        BoxConnectionManager.boxConnectionState.observe(viewLifecycleOwner) { state ->
            val connectedBox = (state as? IBoxConnectionStateConnected)?.takeIf { it.isConnected }?.boxId
            // After the first load, loadedConnected is never null, so later only a newly
            // connected, different box reloads. Example: a first disconnected state loads once;
            // connecting to box A reloads; losing the connection does nothing; reconnecting to A
            // does nothing; connecting to B reloads.
            if (loadedConnected != null && (connectedBox == null || connectedBox == loadedConnected)) return@observe
            loadedConnected = connectedBox ?: ""
            viewModel.load(
                CallHistoryLoadContext(
                    appContext, viewLifecycleOwner,
                    FragmentCertificateConsentCallbacks(this), false, contactFormat
                ) { entry ->
                    // null: the whole list was rebuilt; an entry: only its contact photo changed
                    if (entry == null) timeline.updateEntries(viewModel.historyItems.toList()) else timeline.replaceEntry(entry)
                }
            )
        }
    }

    /**
     * Registers handle for events of type T on the UI execution context. The anonymous TypeHolder
     * subclass carries the reified T to the subscription, which is also kept in subscriptions for
     * unregistering later.
     */
    private inline fun <reified T : TimelineEvent> EventBus.on(noinline handle: (T) -> Unit) {
        val subscription = EventSubscription(
            EventSubscription.ExecutionContext.UI, object : TypeHolder<T>() {}.type, handle
        )
        register(subscription)
        subscriptions.add(subscription)
    }

    private fun subscribe(bus: EventBus) {
        val timeline = timeline ?: return
        // The timeline's shared configuration: the filter, preset, expansion and older-entries
        // handlers below change it in place, and those that change what is shown follow with a
        // refresh.
        val configuration = timeline.configuration
        bus.on<CallContactEvent> {
            OutgoingCallStarter.startOutgoingIfPossible(parentFragmentManager, requireContext(), it.entry.partnerNumber, "call_history")
        }
        bus.on<AddContactEvent> {
            startActivity(
                Intent(ContactsContract.Intents.Insert.ACTION, ContactsContract.Contacts.CONTENT_URI)
                    .putExtra(ContactsContract.Intents.Insert.PHONE, it.entry.partnerNumber)
            )
        }
        bus.on<ShowContactEvent> {
            startActivity(
                Intent(Intent.ACTION_VIEW, Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(it.entry.partnerNumber)))
            )
        }
        bus.on<BlockNumberEvent> { changeBlocked(it.entry.partnerNumber, block = true) }
        bus.on<UnblockNumberEvent> { changeBlocked(it.entry.partnerNumber, block = false) }
        bus.on<ShowFaxEvent> { FaxViewer.open(requireActivity(), viewModel.boxId, it.entry.path) }
        bus.on<FilterPresetSelectedEvent> {
            // indexOf gives -1 for a preset that is not in the list. Example: with
            // selectedPresetIndex 1, tapping the preset at index 1 clears the selection and sets a
            // filter that accepts everything; tapping the one at index 2 selects it and uses its
            // filterFunction.
            val index = configuration.presets.indexOf(it.filterPreset)
            // a tap on the selected preset clears the selection
            if (index == configuration.selectedPresetIndex) {
                configuration.selectedPresetIndex = TimelineStrings.filterAll
                configuration.filter = { true }
            } else {
                configuration.selectedPresetIndex = index
                configuration.filter = it.filterPreset.filterFunction
            }
            timeline.fragment.refresh(true, true)
        }
        bus.on<EntryPositionEvent> {
            // The check keeps each sortOrder at most once, however often the same entry reports
            // its position.
            if (!configuration.expandedEntries.contains(it.entry.sortOrder)) configuration.expandedEntries.add(it.entry.sortOrder)
        }
        bus.on<EntryCollapsedEvent> { configuration.expandedEntries.remove(it.entry.sortOrder) }
        bus.on<ShowOlderEntriesEvent> {
            // Nothing here hides old entries again, so once shown they stay shown for this
            // configuration.
            configuration.hideOldEntries = false
            timeline.fragment.refresh(true, false)
        }
        bus.on<ShowReadContactPermissionEvent> {
            // The dialog receives this same bus along with its title and message.
            ReadContactPermissionDialogFragment.newInstance(
                NotificationData(bus, getString(TimelineStrings.permissionDialogTitle), getString(TimelineStrings.permissionDialogMessage))
            ).show(childFragmentManager, "read_contact_permission")
        }
        bus.on<AllowReadContactPermissionEvent> { timeline.fragment.requestContactPermission() }
    }

    /** As the contacts tab does it: the number goes on (or off) the box's call barring list. */
    private fun changeBlocked(number: String, block: Boolean) {
        // Both are taken on the main thread before the coroutine starts, so the IO work never
        // touches the fragment itself; parentFragmentManager throws once the fragment is detached.
        val fragmentManager = parentFragmentManager
        val consentCallbacks = FragmentCertificateConsentCallbacks(this)
        // The coroutine is bound to the fragment's lifecycleScope. The consent callbacks reach
        // BlockedNumbersLiveData on the main thread, and only after the block or unblock call has
        // returned.
        lifecycleScope.launch(Dispatchers.IO) {
            if (block) NumberBlocker.blockNumber(fragmentManager, number, TAG) else NumberBlocker.unblockNumber(fragmentManager, number, TAG)
            withContext(Dispatchers.Main) {
                BlockedNumbersLiveData.setConsentCallbacks(consentCallbacks)
            }
        }
    }

    override fun onDestroyView() {
        // Unregistering needs the controller, so it runs while timeline is still set. The player
        // is unregistered from the timeline before it is released, and both references are dropped
        // last.
        timeline?.controller?.let { bus -> subscriptions.forEach { bus.unregister(it) } }
        subscriptions.clear()
        tamPlayer?.let { player ->
            timeline?.unregisterPlaybackControl(player)
            player.release()
        }
        tamPlayer = null
        timeline = null
        super.onDestroyView()
    }

    private companion object {
        /**
         * Tag passed to NumberBlocker with each block or unblock.
         */
        const val TAG = "CallHistory"
    }
}
