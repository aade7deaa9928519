package de.zalriza.android.adc.timeline

import events.TimelineEvent
import java.lang.reflect.Type

/**
 * Represents a single subscription of an object to a class object of type [TimelineEvent].
 * The [handler] will be called, when an event of the class [TimelineEvent] in
 * [typeToken] is posted.
 *
 * @param executionContext This argument defines the context in which the [handler] will run.
 * We can either run on the UI Thread using an injected [Handler] into our EventBus, or
 * Inherited, in which case it's the subscriber's responsibility to care about switching Threads.
 * @param typeToken The class object of the [TimelineEvent] we want to subscribe to.
 * This is used to match against posted TimelineEvents on the [EventBus] we are dealing with.
 * @param handle The method that shall be invoked whenever a new [TimelineEvent] of [typeToken] is posted on our [EventBus].
 */
class EventSubscription<T : TimelineEvent> internal constructor(val executionContext: ExecutionContext = ExecutionContext.Inherited, private val typeToken: Type, handle: (T) -> Unit) {

    /**
     * Handler and type are fixed at construction; only enabled changes, through EventBus register
     * and unregister.
     */
    val handler: (T) -> Unit = handle
    val eventType: Type = typeToken
    /**
     * Checked before UI dispatch so a subscription unregistered after its event was queued on the
     * handler is skipped.
     */
    var enabled: Boolean = true

    enum class ExecutionContext {
        UI, Inherited
    }
}
