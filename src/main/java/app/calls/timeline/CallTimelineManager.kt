/*
 * Builds the call history timeline. It creates a date-formatted configuration with five type-based
 * filter presets and an in-memory entry store, then hands both, with this object as controller, to
 * a TimelineManager that produces the fragment. Callers push data through updateEntries or
 * replaceEntry, which write to the store and then ask the fragment to refresh. A player registered
 * here is forwarded to by the store. Properties initialize in declaration order, so the
 * configuration and store exist before the manager is built, and the manager exists before the
 * first fragment is requested.
 */
package app.calls.timeline

import android.content.Context
import android.text.format.DateUtils
import app.core.MainThreadExecutor
import app.integration.DeviceChecker
import app.integration.TimelineController
import app.timeline.BaseEntry
import app.timeline.CallEntry
import app.timeline.CallEntry2
import app.timeline.ContactEntry
import app.timeline.FaxEntry
import de.zalriza.android.adc.timeline.EventBus
import de.zalriza.android.adc.timeline.FilterPreset
import de.zalriza.android.adc.timeline.TimelinePlayer
import de.zalriza.android.adc.timeline.TimelineConfiguration
import de.zalriza.android.adc.timeline.TimelineManager
import de.zalriza.android.adc.timeline.fragment.TimelineFragment
import de.zalriza.android.fritzapp.callhistory.CallHistoryStrings
import de.zalriza.android.fritzapp.callhistory.PermissionChecker
import java.lang.ref.WeakReference
import java.text.DateFormat
import java.util.ConcurrentModificationException
import java.util.Date
import java.util.NoSuchElementException
import net.jalvinor.MacValidator

/**
 * The [CallTimelineManager] wraps [TimelineManager] and sets up a [TimelineFragment].
 */
class CallTimelineManager(appContext: Context) : TimelineController {
    private var timelineList: TimelineConfiguration = createTimelineList(appContext)
    private val entryRepository: TimelineEntryRepository = TimelineEntryRepository()
    /**
     * Must stay declared after timelineList and entryRepository, because it takes both as
     * constructor arguments; its callbacks run on a main-thread handler.
     */
    private val timelineAdapter = TimelineManager(
        MainThreadExecutor.newMainHandler(),
        timelineList, entryRepository, this
    )

    /**
     * Held weakly, so the fragment can be collected once nothing else references it.
     */
    private var fragmentRef: WeakReference<TimelineFragment> = createFragmentReference()

    /** The filter, presets, expanded entries and age limit that the calls tab shows with. */
    val configuration: TimelineConfiguration
        get() = timelineList

    /**
     * Read once at construction, so later changes to the manager's eventBus are not reflected
     * here.
     */
    val controller: EventBus? = timelineAdapter.eventBus

    /**
     * Returns a new checker on each call; it delegates model and address validation to
     * MacValidator.
     */
    override fun createDeviceChecker(): DeviceChecker = DeviceSupportChecker()

    val fragment: TimelineFragment
        get() = fragmentRef.get() ?: createFragmentReference().get()!!

    private fun createFragmentReference(): WeakReference<TimelineFragment> =
        WeakReference(timelineAdapter.createFragment())

    fun registerPlaybackControl(control: TimelinePlayer) {
        entryRepository.setPlaybackControl(control)
    }

    fun unregisterPlaybackControl(control: TimelinePlayer) {
        entryRepository.clearPlaybackControl(control)
    }

    fun updateEntries(entries: List<BaseEntry>) {
        // The store is replaced before the refresh so that the fragment reads the new list.
        entryRepository.setEntries(entries)
        fragment.refresh(false, false)
    }

    fun replaceEntry(entry: BaseEntry) {
        // Refreshes only when the store already held an entry with the same sortOrder; an entry
        // with a new sortOrder is not added and nothing is redrawn.
        if (entryRepository.replaceEntry(entry)) {
            try {
                // swallow exceptions if entry search fails
                fragment.refreshEntry(entry.sortOrder)
            } catch (_: NoSuchElementException) {
            } catch (_: ConcurrentModificationException) {
            } catch (_: NullPointerException) {
            }
        }
    }

    private fun createTimelineList(context: Context): TimelineConfiguration {
        // Style 0 is DateFormat.FULL; the two labels below are resolved once here and captured by
        // the title formatter lambda.
        val dateFormat: java.text.DateFormat = DateFormat.getDateInstance(0)
        val today: String = context.getString(CallHistoryStrings.today)
        val yesterday: String = context.getString(CallHistoryStrings.yesterday)
        return TimelineConfiguration().apply {
            titleFormatter = { _, timeInMs ->
                formatDateHeader(dateFormat, today, yesterday, timeInMs)
            }
            // update the filter preset
            presets.apply {
                // Clears whatever presets the configuration started with, so only the five added
                // below remain.
                clear()
                // add custom filter presets
                add(
                    FilterPreset(
                        CallHistoryStrings.filterOutgoing,
                        PermissionChecker.outgoing
                    ) { baseEntry: BaseEntry -> baseEntry.isOutgoing() })
                add(
                    FilterPreset(
                        CallHistoryStrings.filterIncoming,
                        PermissionChecker.incoming
                    ) { baseEntry: BaseEntry -> baseEntry.isIncoming() })
                add(
                    FilterPreset(
                        CallHistoryStrings.filterMissed,
                        PermissionChecker.missed
                    ) { baseEntry: BaseEntry -> baseEntry.isMissed() })
                add(
                    FilterPreset(
                        CallHistoryStrings.filterSummary,
                        PermissionChecker.summary
                    ) { baseEntry: BaseEntry -> baseEntry.isSummaryEntry() })
                add(
                    FilterPreset(
                        CallHistoryStrings.filterEvents,
                        PermissionChecker.events
                    ) { baseEntry: BaseEntry -> baseEntry.isEventEntry() })
            }
            selectedPresetIndex = CallHistoryStrings.defaultPreset
        }
    }

    private fun formatDateHeader(
        dateFormat: java.text.DateFormat,
        today: String,
        yesterday: String,
        timeInMs: Long,
    ): String {
        val date = Date()
        date.time = timeInMs
        return when {
            DateUtils.isToday(timeInMs) -> replaceDatePrefix(dateFormat.format(date), today)
            // Adding one day tests for yesterday: an entry from yesterday at 15:00 plus
            // DAY_IN_MILLIS lands today, so it gets the yesterday label instead of the full date.
            DateUtils.isToday(timeInMs + DateUtils.DAY_IN_MILLIS) -> replaceDatePrefix(
                dateFormat.format(date),
                yesterday
            )

            else -> dateFormat.format(date)
        }
    }

    /**
     * For example, "Weekday, rest" becomes "Today, rest"; if the formatted date has no comma,
     * replaceBefore returns it unchanged and no label is applied.
     */
    private fun replaceDatePrefix(date: String, replaceWith: String): String {
        // replaces everything before the first ',' with replaceWith
        return date.replaceBefore(",", replaceWith)
    }

    private fun BaseEntry.isEventEntry(): Boolean = this is CallEntry2

    private fun BaseEntry.isSummaryEntry(): Boolean = this is FaxEntry

    private fun BaseEntry.isMissed(): Boolean {
        // Only a CallEntry is checked for answeringType, so every other entry type fails all three
        // call-direction filters.
        return this is CallEntry && answeringType == ContactEntry.CallType.MISSED
    }

    private fun BaseEntry.isIncoming(): Boolean {
        return this is CallEntry && answeringType == ContactEntry.CallType.INCOMING
    }

    private fun BaseEntry.isOutgoing(): Boolean {
        return this is CallEntry && answeringType == ContactEntry.CallType.OUTGOING
    }

    class DeviceSupportChecker : DeviceChecker {
        override fun isKnownModel(modelName: String): Boolean = MacValidator.isFritzModel(modelName)

        override fun isKnownMacAddress(macAddress: String?): Boolean = MacValidator.isValidMac(macAddress)
    }

    companion object
}
