package app.timeline

/**
 * This is a base class for an entry of the timeline.
 */
abstract class BaseEntry {
    /** This is a value specifying the type of the view item. */
    abstract val viewType: Int

    /** This is the time when the entry happened. */
    var timestamp: Long = 0

    open val isNew: Boolean = false

    var sortOrder = 0

    /** This is an unique id for each entry. */
    val entryId: Long = nextId++

    companion object {
        // Shared by all subclasses: ids start at 0 and go up by one per constructed entry, in
        // creation order.
        private var nextId: Long = 0
    }

    /**
     * Subclasses that do not override this report DEFAULT.
     */
    open val kind: UpdateKind = UpdateKind.DEFAULT
}
