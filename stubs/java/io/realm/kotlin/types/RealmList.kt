// Stand-in for io.realm.kotlin (see types/RealmObject.kt): a list property of a model.
package io.realm.kotlin.types

/** A list of values or of objects; the stand-in keeps it in memory and stores it on commit. */
interface RealmList<E> : MutableList<E>
