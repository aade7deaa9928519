// Stand-in for io.realm.kotlin (Realm Kotlin SDK), written for this app because the real library cannot be
// used here: its compiler plugin does not load in kotlin-maven-plugin and its JVM native library is built
// for linux x86-64 only. Only the members the app calls; the work is done by internal/RealmStore.
package io.realm.kotlin.types

import io.realm.kotlin.Deleteable

/** Any object that a realm can hold. */
interface BaseRealmObject : Deleteable

/** A model class of the schema; it needs a no-argument constructor. */
interface RealmObject : BaseRealmObject
