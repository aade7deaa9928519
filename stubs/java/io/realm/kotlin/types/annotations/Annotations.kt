// Stand-in for io.realm.kotlin (see types/RealmObject.kt): the model annotations the app uses. They are kept at
// run time so that the stand-in finds them on the fields.
package io.realm.kotlin.types.annotations

/** Marks the primary key field of a model. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class PrimaryKey

/** Stores a field under another name than its own. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class PersistedName(val name: String)
