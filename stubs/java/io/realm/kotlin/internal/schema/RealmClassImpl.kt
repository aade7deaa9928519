// Stand-in for io.realm.kotlin (see ../../Realm.kt): a class of the schema as a model's companion describes it.
package io.realm.kotlin.internal.schema

import io.realm.kotlin.internal.interop.ClassInfo
import io.realm.kotlin.internal.interop.PropertyInfo

class RealmClassImpl(val cinteropClass: ClassInfo, val cinteropProperties: List<PropertyInfo>)
