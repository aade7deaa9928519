// Stand-in for io.realm.kotlin (see ../Realm.kt).
package io.realm.kotlin.schema

enum class RealmClassKind { STANDARD, EMBEDDED }
