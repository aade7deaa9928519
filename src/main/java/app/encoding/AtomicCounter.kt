/*
 * Wraps an AtomicInteger that starts at the value passed to the constructor.
 */
package app.encoding

import java.util.concurrent.atomic.AtomicInteger

class AtomicCounter(initial: Int) {
    private val counter = AtomicInteger(initial)
}
