package de.zalriza.android.adc.timeline

import android.os.Handler
import events.TimelineEvent
import java.io.Serializable
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * All related subscriptions must be registered to the EventBus.
 *
 * @param androidHandler a [Handler] used to run UI subscriptions
 */
class EventBus(private val androidHandler: Handler) : Serializable {

    companion object {
        private const val serialVersionUID = 6045286520L

        private fun dispatchToHandler(subscription: EventSubscription<TimelineEvent>, event: TimelineEvent) {
            // UI dispatch runs later on the handler thread; this check drops events whose
            // subscription was disabled while they waited.
            if (!subscription.enabled) {
                return
            }
            subscription.handler(event)
        }
    }

    /**
     * Concurrent set so post can iterate while other threads register or unregister without
     * ConcurrentModificationException.
     */
    private val handlers: MutableSet<EventSubscription<TimelineEvent>> =
        Collections.newSetFromMap(ConcurrentHashMap())

    /**
     * All subscriptions that have the specific type of T registered (and listening), are invoked and posted the event object.
     */
    fun <T : TimelineEvent> post(event: T) {
        handlers
            .filter {
                // Exact class match: an event whose class is a subclass of the subscribed type is
                // not delivered.
                event.javaClass == it.eventType
            }
            .map {
                when (it.executionContext) {
                    EventSubscription.ExecutionContext.UI -> androidHandler.post {
                        dispatchToHandler(it, event)
                    }

                    // Inherited handlers run at once on the posting thread and do not check
                    // enabled.
                    EventSubscription.ExecutionContext.Inherited -> it.handler(event)
                }
            }
    }

    /**
     * Registers a subscription. Waiting for [TimelineEvent]s to arrive from now on.
     */
    fun <T : TimelineEvent> register(handler: EventSubscription<in T>) {
        handler.enabled = true
        // The unchecked cast is needed to store mixed subscriptions in one set; post only hands a
        // handler events whose class equals its eventType.
        handlers.add(handler as EventSubscription<TimelineEvent>)
    }

    /**
     * Unregisters a subscription. No new [TimelineEvent]s will be posted.
     */
    fun <T : TimelineEvent> unregister(handler: EventSubscription<in T>) {
        // Disabling first stops handler posts already queued for this subscription from running.
        handler.enabled = false
        handlers.remove(handler as EventSubscription<TimelineEvent>)
    }
}
