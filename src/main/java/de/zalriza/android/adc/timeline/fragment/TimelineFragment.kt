/*
 * Lays out a timeline's filter presets in a horizontal list above its entries, and keeps both
 * lists in step with the timeline through its event bus. Building the lists needs both a
 * TimelineManager and a created view. The timeline's setter and setupViews each call
 * initTimelineView, which does nothing until both exist. Each build makes new adapters and
 * replaces the bus subscription, and onPause and onResume detach and reattach it. Every refresh
 * event refreshes the presets and refills the entries from the timeline's snapshot.
 */
package de.zalriza.android.adc.timeline.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.timeline.adapters.EntryListAdapter
import app.timeline.adapters.TimelineAdapter
import elraren.EntryBinderFactory
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.timeline.event.OptionalEntryEvent
import de.zalriza.android.adc.timeline.EventBus
import de.zalriza.android.adc.timeline.EventSubscription
import de.zalriza.android.adc.timeline.TimelineManager
import de.zalriza.android.adc.timeline.TimelineViewIds
import de.zalriza.android.adc.timeline.TimelineViewTypes
import de.zalriza.android.adc.timeline.TypeHolder
import ui.BaseFragment

/**
 * Shows a timeline: its filter presets (TimelineAdapter) above its entries (EntryListAdapter, each
 * entry through the item that EntryBinderFactory gives it). The lists are built only once both the
 * timeline is set and the view exists; whichever happens second triggers it.
 */
class TimelineFragment : BaseFragment() {

    companion object {

        /**
         * Sets the timeline through its setter; no view exists yet, so the lists wait for
         * setupViews.
         */
        fun create(timeline: TimelineManager): TimelineFragment =
            TimelineFragment().also { fragment ->
                fragment.timeline = timeline
            }
    }

    /**
     * Goes through the same setter, so when a view already exists, both lists are rebuilt and the
     * subscription is replaced at once.
     */
    fun setTimelineManager(timeline: TimelineManager) {
        this.timeline = timeline
    }

    /** Reloads the entries from the timeline's store; the list follows on the timeline's event. */
    fun refresh(useCacheOnly: Boolean, scrollToTop: Boolean) {
        // Without a timeline nothing happens, not even the scroll.
        val timeline = timeline ?: return
        // GlobalScope is not tied to the fragment, so the reload runs to its end even after the
        // fragment is gone. The scroll below does not wait for it.
        GlobalScope.launch { timeline.refreshEntries(useCacheOnly) }
        if (scrollToTop) view?.findViewById<RecyclerView>(TimelineViewIds.entriesRecyclerView)?.scrollToPosition(0)
    }

    /** Shows the store's new state of the entry with this sort order. */
    fun refreshEntry(sortOrder: Int) {
        val timeline = timeline ?: return
        // Runs in GlobalScope like refresh, not bound to the fragment's lifecycle; without a
        // timeline nothing happens.
        GlobalScope.launch { timeline.updateEntry(sortOrder) }
    }

    fun onContactPermissionGranted() {
        // Changes one timeline flag, then redraws from the cache only and keeps the scroll
        // position. Without a timeline both steps do nothing.
        timeline?.selectionEnabled = true
        refresh(true, false)
    }

    fun onContactPermissionNeverAskAgain() {
        // Like onContactPermissionGranted: one timeline flag changes, then the list is redrawn
        // from the cache without scrolling.
        timeline?.showContactPermission = false
        refresh(true, false)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        handlePermissionResult(requestCode, grantResults)
    }

    /**
     * The entries adapter. It is null before the first build and after onDestroyView, and
     * showEntries then treats it as nothing to show.
     */
    private var entryAdapter: EntryListAdapter? = null

    private fun showEntries() {
        val timeline = timeline ?: return
        // lifecycleScope runs the block on the main thread, so it may touch the views. The adapter
        // is read inside the block, so a view destroyed before the block runs ends it early.
        lifecycleScope.launch {
            val adapter = entryAdapter ?: return@launch
            adapter.setEntries(timeline.snapshotItems())
            adapter.notifyDataSetChanged()
            // The empty view shows exactly when the new snapshot has no items: 0 items gives
            // VISIBLE, 3 gives GONE.
            view?.findViewById<View>(TimelineViewIds.emptyView)?.visibility =
                if (adapter.itemCount == 0) View.VISIBLE else View.GONE
            // Qualified because the local adapter above, the entries adapter, shadows the presets
            // adapter property.
            this@TimelineFragment.adapter?.notifyDataSetChanged()
        }
    }

    // Setting the timeline (re)initialises the list once the view exists
    private var timeline: TimelineManager? = null
        set(value) {
            // Every assignment reruns initTimelineView, even one of the same timeline. A null
            // leaves the built lists and the subscription in place, since initTimelineView then
            // returns at once.
            field = value
            initTimelineView()
        }

    private fun initTimelineView() {
        val timeline = this.timeline ?: return
        if (viewCreated) {
            // Created on the calling thread, so this must run on the main thread for the
            // timeline's posts to reach the UI.
            val handler = Handler(Looper.getMainLooper())
            timeline.setHandler(handler)
            // setHasStableIds must run before the adapter is attached, which happens just below;
            // once a RecyclerView observes the adapter, the call throws.
            adapter = TimelineAdapter(timeline).also { it.setHasStableIds(true) }

            (requireView().findViewById<RecyclerView>(TimelineViewIds.timelineRecyclerView)).let {
                // Presets scroll sideways; the entries list below keeps the default vertical
                // orientation.
                it.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
                it.adapter = adapter
            }
            // Each build makes a new entries adapter around an EntryBinderFactory for this
            // timeline.
            entryAdapter = EntryListAdapter(EntryBinderFactory(timeline))
            (requireView().findViewById<RecyclerView>(TimelineViewIds.entriesRecyclerView)).let {
                it.layoutManager = LinearLayoutManager(requireContext())
                it.adapter = entryAdapter
            }

            // Refreshes the adapter on every OptionalEntryEvent; the token subclass keeps the
            // generic type for the subscription.
            this.refreshEventHandler?.let { previous -> this.eventHub?.unregister(previous) }
            // The old subscription was just removed from the bus that eventHub still names until
            // it is replaced below. The handle reads adapter when it runs, not when it is built.
            this.refreshEventHandler = EventSubscription(
                    executionContext = EventSubscription.ExecutionContext.UI,
                    typeToken = EventTypeToken().type,
                    handle = {
                        adapter?.refreshItems()
                        showEntries()
                    }
            )

            // Copied to locals so the null check smart-casts the mutable properties.
            eventHub = timeline.eventBus
            val eventHub = eventHub
            val refreshEventHandler = refreshEventHandler
            // If the timeline has no bus, the subscription is kept but never registered, and
            // onResume cannot register it either.
            if (eventHub != null && refreshEventHandler != null) {
                // Registered here and again in onResume (the bus keeps a set, so once); onPause
                // unregisters it.
                eventHub.register(refreshEventHandler)
            }
            // Fills the entries from the current snapshot right away, without waiting for the
            // first event.
            showEntries()

        }
    }

    /**
     * The presets adapter; it is null before the first build and after onDestroyView.
     */
    private var adapter: TimelineAdapter? = null

    /**
     * Extends TypeHolder directly, as TypeHolder needs, so EventTypeToken().type is
     * OptionalEntryEvent.
     */
    class EventTypeToken : TypeHolder<OptionalEntryEvent>()

    /**
     * Kept so that the same subscription can be removed in onPause and before the next build.
     */
    private var refreshEventHandler: EventSubscription<OptionalEntryEvent>? = null

    /**
     * The bus the subscription was registered on. It is kept apart from timeline, so removal
     * reaches that bus even after another timeline is set.
     */
    private var eventHub: EventBus? = null

    override fun onDestroyView() {
        // Drops the adapter with the view; a refresh event arriving afterwards finds null and is
        // ignored.
        adapter = null
        entryAdapter = null
        // Cleared so that a timeline set while no view exists waits for setupViews; otherwise
        // initTimelineView would call requireView and throw.
        viewCreated = false

        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // No refresh events reach the lists while the fragment is paused.
        refreshEventHandler?.let { refreshEventHandler ->
            eventHub?.unregister(refreshEventHandler)
        }
    }

    override fun onResume() {
        super.onResume()
        // This only re-registers and does not reload, so the lists catch up at the next event.
        // Before the first build there is no subscription, and nothing happens.
        refreshEventHandler?.let { refreshEventHandler ->
            eventHub?.register(refreshEventHandler)
        }
    }

    override val layoutId: Int
        get() = TimelineViewTypes.fragmentTimeline

    override fun setupViews(view: View, savedInstanceState: Bundle?) {
        // Must be set before initTimelineView, which returns without work while it is false.
        viewCreated = true
        initTimelineView()
    }

    /**
     * True from setupViews until onDestroyView.
     */
    private var viewCreated = false
}
