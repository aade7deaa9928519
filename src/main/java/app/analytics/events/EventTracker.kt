/*
 * Contract for sinks that receive an event name plus optional key-value attributes.
 */
package app.analytics.events

interface EventTracker {
    fun track(eventName: String, vararg values: Pair<String, Any>)
}
