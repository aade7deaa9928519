// Stand-in for io.realm.kotlin (see types/RealmObject.kt).
package io.realm.kotlin.exceptions

/** A realm that cannot be opened or used: a wrong key, a broken file, a schema version that goes back. */
open class RealmException(message: String?, cause: Throwable? = null) : RuntimeException(message, cause)
