/*
 * Turns repository entries into the list a timeline shows. refreshEntries loads the entries, drops
 * old ones when age filtering is active, and pulls out new entries. It then filters and sorts the
 * rest, groups them by day key, and rebuilds items with date headers, an optional
 * contact-permission button and a trailing spacer. A coroutine Mutex serialises writes to items
 * and entries across snapshotItems, updateEntry and refreshEntries. Once a Handler exists, an
 * EventBus posts an OptionalEntryEvent after each change, and a DeleteEntryEvent hands its entry
 * to repository.replaceEntries and then refreshes from cache.
 */
package de.zalriza.android.adc.timeline

import android.os.Handler
import app.timeline.BaseEntry
import app.timeline.ButtonsItemModel
import app.timeline.ContactEntry
import app.timeline.DateEntry
import app.timeline.SpacerEntry
import app.timeline.event.DeleteEntryEvent
import app.timeline.event.OptionalEntryEvent
import de.zalriza.android.adc.timeline.fragment.TimelineFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.util.Calendar
import java.util.TimeZone
import app.integration.HandlerRegistry
import app.integration.TimelineController
import app.logviewer.AndroidLog

class TimelineManager(
    handler: Handler?,
    val configuration: TimelineConfiguration,
    private val repository: TimelineStore,
    timelineHandler: TimelineController,
) {
    private companion object {
        private const val INFO_BOX_TAG = "CONTACT_PERMISSION_TAG"
        private const val TAG = "Timeline"
    }
    
    /**
     * items is the rendered list of headers, buttons, entries and spacer, while entries keeps
     * every loaded entry whether or not the age filter hid it.
     */
    private val items = mutableListOf<BaseEntry>()
    val entries = ArrayList<BaseEntry>()
    val player = repository.player
    
    private var handler: Handler?
    var selectionEnabled: Boolean
    var hasHiddenEntries: Boolean = false
        private set
    
    var eventBus: EventBus? = null
        private set
    var paused: Boolean = false
    var showContactPermission: Boolean = false
    
    private val mutex = Mutex()
    
    init {
        HandlerRegistry.register(timelineHandler.createDeviceChecker())
        this.handler = handler
        selectionEnabled = true
        subscribeEvents()
    }
    
    /**
     * True means age filtering is off, either because the manager is paused or because
     * hideOldEntries is false; then every entry is shown and no spacer is added.
     */
    private fun shouldSkipLoading(): Boolean = paused || !configuration.hideOldEntries
    
    private fun addContactPermissionButton() {
        // This is called right after items.clear(), so the button comes before the grouped
        // entries, but new-entry groups inserted at index 0 still end up above it.
        if (showContactPermission && !selectionEnabled && !paused) {
            val itemModel = ButtonsItemModel(
                TimelineStrings.contactPermissionMessage,
                configuration.selectedPresetIndex,
                TimelineStrings.contactPermissionPositiveButton,
                TimelineStrings.contactPermissionNegativeButton,
                0,
                INFO_BOX_TAG,
            )
            items.add(itemModel)
        }
    }
    
    private fun subscribeEvents() {
        // The bus is created only once; a later setHandler with a different Handler keeps the
        // first bus.
        if (handler != null && eventBus == null) {
            val bus = EventBus(handler!!)
            eventBus = bus
            bus.register(
                EventSubscription<DeleteEntryEvent>(
                    typeToken = object : TypeHolder<DeleteEntryEvent>() {}.type,
                    handle = {
                        repository.replaceEntries(arrayListOf(it.entry))
                        GlobalScope.launch {
                            // The refresh is launched as a coroutine because the handle callback
                            // cannot suspend; true asks the repository for cached entries only.
                            refreshEntries(true)
                        }
                    }
                )
            )
        }
    }
    
    fun createFragment(): TimelineFragment {
        return TimelineFragment().apply {
            setTimelineManager(this@TimelineManager)
        }
    }
    
    suspend fun snapshotItems(): List<BaseEntry> {
        mutex.withLock {
            // The copy is taken under the lock, so callers never see a half-finished clear and
            // addAll.
            return items.toList()
        }
    }
    
    fun setHandler(value: Handler?) {
        handler = value
        subscribeEvents()
    }
    
    suspend fun updateEntry(entryId: Int) {
        val entry: BaseEntry?
        
        mutex.withLock {
            entry = try {
                // Every item whose sortOrder matches the fetched entry is replaced; if findEntry
                // throws NoSuchElementException, items stays as it was and no event is posted.
                repository.findEntry(entryId).also { updatedEntry ->
                    val newList = items.map { item ->
                        if (item.sortOrder == updatedEntry.sortOrder) updatedEntry else item
                    }
                    items.clear()
                    items.addAll(newList)
                }
            } catch (e: NoSuchElementException) {
                null
            }
        }
        
        entry?.let {
            eventBus?.post(OptionalEntryEvent(it))
        }
    }
    
    suspend fun refreshEntries(useCacheOnly: Boolean) {
        withContext(Dispatchers.Default) {
            val allEntries = repository.getEntries(useCacheOnly)
            // The cutoff is the current epoch milliseconds minus maxEntryAge: at now 1,000,000
            // with maxEntryAge 600,000 the cutoff is 400,000, so an entry stamped 399,999 is
            // dropped.
            val cutoffTimestamp = Calendar.getInstance(TimeZone.getDefault()).time.time - configuration.maxEntryAge
            
            val agedEntries = if (shouldSkipLoading()) {
                allEntries
            } else {
                allEntries.filter { it.timestamp >= cutoffTimestamp }
            }
            
            // While paused, nothing counts as new, so every entry goes through normal day
            // grouping.
            val newEntries = allEntries.filter { !paused && it.isNew }
            // New entries are taken from allEntries, so they stay visible even when they are older
            // than the cutoff.
            val baseEntries = agedEntries - newEntries.toSet()
            
            // Entries are sorted by kind ordinal and then sortKey, both ascending, and then
            // reversed, so the highest kind comes first with its largest keys first.
            val filteredEntries = baseEntries.filter(configuration.filter)
                .sortedWith { a, b ->
                    val kindOrder = a.kind.ordinal.compareTo(b.kind.ordinal)
                    if (kindOrder != 0) {
                        kindOrder
                    } else {
                        configuration.sortKey(a).compareTo(configuration.sortKey(b))
                    }
                }
                .reversed()
            
            // New entries each get their own group, keyed by their hash code
            val combinedGroups = newEntries.groupBy { it.hashCode() }.toMutableMap()
            
            mutex.withLock {
                try {
                    val dayKeySelector = configuration.dayKeySelector
                    val chronologicalGroups = filteredEntries.groupBy { dayKeySelector(it) }
                    
                    // This runs after the new-entry groups are added, so a day key equal to a hash
                    // code replaces that group; if grouping throws, only the new-entry groups
                    // remain.
                    combinedGroups.putAll(chronologicalGroups)
                } catch (e: Exception) {
                    AndroidLog.error(TAG, "Failed to group entries: ${e.message}")
                }
                
                hasHiddenEntries = agedEntries.size < allEntries.size
                
                entries.clear()
                entries.addAll(allEntries)
                
                entries.forEach { entry ->
                    if (entry is ContactEntry) {
                        entry.isSelected = selectionEnabled
                    }
                }
                
                items.clear()
                addContactPermissionButton()
                
                // A new entry alone in its group gets no date header, and it is inserted at index
                // 0, so later-processed new groups sit above earlier ones.
                combinedGroups.keys.sortedDescending().forEach { groupKey ->
                    val entriesForGroup = combinedGroups.getValue(groupKey)
                    val hasNewEntry = entriesForGroup.any { it.isNew }
                    
                    if (entriesForGroup.size > 1 || !hasNewEntry) {
                        items.add(
                            DateEntry(
                                configuration.titleFormatter(
                                    groupKey,
                                    entriesForGroup.first().timestamp
                                )
                            )
                        )
                    }
                    
                    if (hasNewEntry) {
                        items.addAll(0, entriesForGroup)
                    } else {
                        items.addAll(entriesForGroup)
                    }
                }
                
                // The spacer closes the list only when the age filter actually hid something.
                if (!shouldSkipLoading() && hasHiddenEntries) {
                    items.add(SpacerEntry())
                }
            }
            
            // An empty event is posted outside the lock once the rebuild is done.
            eventBus?.post(OptionalEntryEvent())
        }
    }
}
