/*
 * Maps a credentials record onto a Realm object. Each of the four properties keeps its value in a
 * backing field while no object reference is set. Once io_realm_kotlin_objectReference is
 * assigned, reads and writes go through readString and writeString to the stored column of the
 * same name. The companion supplies the schema, a no-argument factory and a name-to-property map,
 * which let the library build instances and reach their properties by column name. equals,
 * hashCode and toString delegate to RealmObjectHelper rather than comparing the Kotlin fields.
 */
package de.zalriza.android.database.database.models

import androidx.annotation.Keep
import io.realm.kotlin.internal.schema.RealmClassImpl as ClassSchema
import io.realm.kotlin.internal.interop.PropertyInfo as PropertySchemaFactory
import io.realm.kotlin.schema.RealmClassKind as ClassKind
import io.realm.kotlin.types.BaseRealmObject as RealmModel
import app.box.model.Credentials
import io.realm.kotlin.internal.RealmObjectCompanion
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectInternal
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.ClassInfo
import io.realm.kotlin.internal.interop.CollectionType
import io.realm.kotlin.internal.interop.PropertyType
import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty1

/**
 * Constructor arguments only seed the backing fields, which are used only while no object
 * reference is set.
 */
@Keep
open class BoxCredentials(
    type: String,
    user: String,
    password: String,
    data: String?
) : Credentials, RealmModel, RealmObjectInternal {
    override var type: String = type
        get() {
            // Without a reference the backing field is the source of truth; once a reference
            // exists the field is bypassed and may hold a stale value.
            val reference = io_realm_kotlin_objectReference ?: return field
            // The cast to a non-null String throws if the stored column yields null, which
            // readString returns for a missing value.
            return readString(reference, "type") as String
        }
        set(value) {
            // run returns writeString's Unit, which is non-null, so the elvis branch assigns the
            // field only when the reference is null.
            io_realm_kotlin_objectReference?.run {
                writeString(this, "type", value)
            } ?: run {
                field = value
            }
        }
    override var user: String = user
        get() {
            val reference = io_realm_kotlin_objectReference ?: return field
            return readString(reference, "user") as String
        }
        set(value) {
            io_realm_kotlin_objectReference?.run {
                writeString(this, "user", value)
            } ?: run {
                field = value
            }
        }
    override var password: String = password
        get() {
            val reference = io_realm_kotlin_objectReference ?: return field
            return readString(reference, "password") as String
        }
        set(value) {
            io_realm_kotlin_objectReference?.run {
                writeString(this, "password", value)
            } ?: run {
                field = value
            }
        }
    override var data: String? = data
        get() {
            val reference = io_realm_kotlin_objectReference ?: return field
            // data is nullable, so no cast is applied and a null column value passes straight
            // through.
            return readString(reference, "data")
        }
        set(value) {
            io_realm_kotlin_objectReference?.run {
                writeString(this, "data", value)
            } ?: run {
                field = value
            }
        }

    /**
     * Lets the companion's io_realm_kotlin_newInstance build an instance without values: three
     * empty strings and a null data.
     */
    constructor() : this("", "", "", null)

    // Reads a string column of the managed object; a stored null value yields null.
    private fun readString(reference: RealmObjectReference<out RealmModel>, name: String): String? {
        // propertyInfoOrThrow throws when the name is absent from the class metadata, so a
        // misspelled column name fails here instead of reading another key.
        val key = reference.propertyInfoOrThrow(name).key
        val value = RealmObjectHelper.getValue(reference, key)
        // A missing value has to be detected before the conversion below, which expects a string
        // value.
        if (value == null) {
            return null
        }
        return value as String
    }

    // Writes a string column of the managed object; the primary key column may not be changed.
    private fun writeString(reference: RealmObjectReference<out RealmModel>, name: String, value: String?) {
        // This call runs before any key lookup, so a write that it rejects has no side effects.
        reference.checkValid()
        val key = reference.propertyInfoOrThrow(name).key
        val metadata = reference.metadata
        // A null primaryKeyProperty means the class has no primary key, which skips the check
        // below.
        val primaryKey = metadata.primaryKeyProperty()?.key
        if (primaryKey != null && key == primaryKey) {
            // The column name is looked up from the metadata only so the exception message can
            // name the rejected property.
            val primaryKeyName = metadata.propertyByKey(primaryKey)!!.name
            throw IllegalArgumentException("Cannot update primary key property '" + reference.className + "." + primaryKeyName + "'")
        }
        RealmObjectHelper.setValue(reference, key, value)
    }

    /**
     * Equality, hashing and text follow the library's rules for managed and unmanaged objects, not
     * a field-by-field comparison.
     */
    override fun equals(other: Any?): Boolean = RealmObjectHelper.realmEquals(this, other)

    override fun hashCode(): Int = RealmObjectHelper.realmHashCode(this)

    override fun toString(): String = RealmObjectHelper.realmToString(this)

    /**
     * Every accessor checks this on each call, so setting it switches all four properties to the
     * stored columns at once.
     */
    override var io_realm_kotlin_objectReference: RealmObjectReference<out RealmModel>? = null

    companion object : RealmObjectCompanion {
        override fun io_realm_kotlin_newInstance(): Any {
            return BoxCredentials()
        }

        override fun io_realm_kotlin_schema(): ClassSchema {
            // The 4 matches the four property entries listed below, and the name must equal
            // io_realm_kotlin_className.
            val type = ClassInfo.create("BoxCredentials", null, 4L.toLong(), false)
            val fields = listOf(
                    PropertySchemaFactory.create("type", "", PropertyType.RLM_PROPERTY_TYPE_STRING, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", false, false, false, false),
                    PropertySchemaFactory.create("user", "", PropertyType.RLM_PROPERTY_TYPE_STRING, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", false, false, false, false),
                    PropertySchemaFactory.create("password", "", PropertyType.RLM_PROPERTY_TYPE_STRING, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", false, false, false, false),
                    PropertySchemaFactory.create("data", "", PropertyType.RLM_PROPERTY_TYPE_STRING, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false),
            )
            return ClassSchema(type, fields)
        }

        override val io_realm_kotlin_className: String = "BoxCredentials"

        override val io_realm_kotlin_class: KClass<BoxCredentials> = BoxCredentials::class

        @Suppress("UNCHECKED_CAST")
        override val io_realm_kotlin_fields: Map<String, Pair<KClass<*>, KMutableProperty1<RealmModel, Any?>>> = mapOf(
            "type" to Pair(String::class, BoxCredentials::type as KMutableProperty1<RealmModel, Any?>),
            "user" to Pair(String::class, BoxCredentials::user as KMutableProperty1<RealmModel, Any?>),
            "password" to Pair(String::class, BoxCredentials::password as KMutableProperty1<RealmModel, Any?>),
            "data" to Pair(String::class, BoxCredentials::data as KMutableProperty1<RealmModel, Any?>),
        )

        // This class has no primary key.
        override val io_realm_kotlin_primaryKey: KMutableProperty1<BoxCredentials, Any?>? = null

        /**
         * STANDARD marks a top-level object class, neither embedded nor asymmetric.
         */
        override val io_realm_kotlin_classKind: ClassKind = ClassKind.STANDARD
    }
}
