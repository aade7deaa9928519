/*
 * Reads system time in milliseconds, and truncated to whole seconds as an Int.
 */
package app.encoding

object Clock {
    fun currentTimeMillis(): Long = System.currentTimeMillis()
    fun currentSeconds(): Int = (currentTimeMillis() / 1000).toInt()
}
