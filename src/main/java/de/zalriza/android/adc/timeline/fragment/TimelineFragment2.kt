package de.zalriza.android.adc.timeline.fragment

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.timeline.adapters.TimelineAdapter
import app.timeline.event.OptionalEntryEvent
import de.zalriza.android.adc.timeline.EventBus
import de.zalriza.android.adc.timeline.EventSubscription
import de.zalriza.android.adc.timeline.TimelineManager
import de.zalriza.android.adc.timeline.TimelineViewIds
import de.zalriza.android.adc.timeline.TimelineViewTypes
import de.zalriza.android.adc.timeline.TypeHolder
import ui.BaseFragment

/**
 * The list is built only once both the timeline is set and the view exists; whichever happens
 * second triggers it.
 */
class TimelineFragment2 : BaseFragment() {

    companion object {

        fun create(timeline: TimelineManager): TimelineFragment2 =
            TimelineFragment2().also { fragment ->
                fragment.timeline = timeline
            }
    }

    // Setting the timeline (re)initialises the list once the view exists
    private var timeline: TimelineManager? = null
        set(value) {
            field = value
            initTimelineView()
        }

    private fun initTimelineView() {
        val timeline = this.timeline ?: return
        if (viewCreated) {
            // Created on the calling thread, so this must run on the main thread for the
            // timeline's posts to reach the UI.
            val handler = Handler()
            timeline.attachHandler(handler)
            adapter = TimelineAdapter(viewModel = timeline).also { U1(true) }

            (N1().findViewById<RecyclerView>(TimelineViewIds.timelineRecyclerView)).let {
                it.layoutManager = LinearLayoutManager(D())
                it.adapter = adapter
            }

            // Refreshes the adapter on every OptionalEntryEvent; the token subclass keeps the
            // generic type for the subscription.
            this.refreshEventHandler = EventSubscription(
                    context = EventSubscription.ExecutionContext.UI,
                    eventClass = EventTypeToken().getType(),
                    runnable = { adapter?.refreshItems() }
            )

            // Copied to locals so the null check smart-casts the mutable properties.
            eventHub = timeline.eventHub
            val eventHub = eventHub
            val refreshEventHandler = refreshEventHandler
            if (eventHub != null && refreshEventHandler != null) {
                // Registered here and again in c1 when that runs later, so registration may happen
                // twice; X0 unregisters once.
                eventHub.register(refreshEventHandler)
            }

        }
    }

    private var adapter: TimelineAdapter? = null

    class EventTypeToken : TypeHolder<OptionalEntryEvent>()

    private var refreshEventHandler: EventSubscription<OptionalEntryEvent>? = null

    private var eventHub: EventBus? = null

    override fun O0() {
        // Drops the adapter with the view; a refresh event arriving afterwards finds null and is
        // ignored.
        adapter = null

        super.O0()
    }

    override fun X0() {
        super.X0()
        refreshEventHandler?.let { refreshEventHandler ->
            eventHub?.unregister(refreshEventHandler)
        }
    }

    override fun c1() {
        super.c1()
        refreshEventHandler?.let { refreshEventHandler ->
            eventHub?.register(refreshEventHandler)
        }
    }

    override fun getLayoutId(): Int {
        return TimelineViewTypes.fragmentTimeline
    }

    override fun setupViews(view: View, savedInstanceState: Bundle?) {
        // Must be set before initTimelineView, which returns without work while it is false.
        viewCreated = true
        initTimelineView()
    }

    private var viewCreated = false
}
