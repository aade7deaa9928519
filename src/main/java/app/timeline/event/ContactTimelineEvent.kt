/*
 * An Event with no payload that dispatches nothing when constructed.
 */
package app.timeline.event

class ContactTimelineEvent : Event()
