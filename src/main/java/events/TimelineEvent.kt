package events

/**
 * Base of the events that the timeline's items post on its [de.zalriza.android.adc.timeline.EventBus].
 */
abstract class TimelineEvent
