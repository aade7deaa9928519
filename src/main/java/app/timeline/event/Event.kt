package app.timeline.event

/** The events of this package are the timeline's events. */
typealias Event = events.TimelineEvent
