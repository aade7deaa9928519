/*
 * Carries an entry that stays null when the caller supplies none.
 */
package app.timeline.event

import app.timeline.BaseEntry

class OptionalEntryEvent(val entry: BaseEntry? = null) : Event()
