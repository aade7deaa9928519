/*
 * Carries a predicate that decides which property holders pass the filter.
 */
package app.timeline.event

import app.timeline.PropertyHolder

class EntryFilterEvent(val filter: (PropertyHolder) -> Boolean) : Event()
