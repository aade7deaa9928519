/*
 * Times intervals per key: start stores the current milliseconds, and elapsedSince removes that
 * entry and returns the difference, or 0 for an unknown key.
 */
package app.network

object RequestTimer {

    private val timestamps = HashMap<String, Long>()

    @JvmStatic
    @Synchronized
    fun start(key: String) {
        timestamps.put(key, System.currentTimeMillis())
    }

    @JvmStatic
    @Synchronized
    fun elapsedSince(key: String): Long = (timestamps.remove(key))?.let {
        System.currentTimeMillis() - it
    } ?: 0
}
