/*
 * Builds one T lazily from the first argument with double-checked locking, then drops the creator
 * so later arguments are ignored.
 */
package de.zalriza.android.fundamentals.audioplayer

internal open class SingletonHolder<out T, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator
    @Volatile
    private var value: T? = null
    @Suppress("NAME_SHADOWING")
    fun getInstance(arg: A): T = value ?: synchronized(this) {
        value ?: creator!!(arg).also {
            value = it
            creator = null
        }
    }
}
