/*
 * Lazily builds one shared instance from the first caller's argument using double-checked locking,
 * and later calls return it while ignoring their argument.
 */
package app.util

open class SingletonHolder<out T, in A>(creator: (A) -> T) {
	private var creator: ((A) -> T)? = creator
	@Volatile private var instance: T? = null

	fun getInstance(arg: A): T {
		val instanceOrNull: T? = instance
		if (instanceOrNull != null) {
			return instanceOrNull
		}

		return synchronized(this) {
			val instance2: T? = instance
			if (instance2 != null) {
				instance2
			} else {
				val newInstance: T = creator!!(arg)
				instance = newInstance
				// Dropping the creator releases anything it captured.
				creator = null
				newInstance
			}
		}
	}
}
