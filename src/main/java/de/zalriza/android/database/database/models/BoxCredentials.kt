package de.zalriza.android.database.database.models

import androidx.annotation.Keep
import schema.ClassSchema
import schema.PropertySchemaFactory
import kind.ClassKind
import types.RealmModel
import app.box.model.Credentials
import io.realm.kotlin.internal.L0_2
import io.realm.kotlin.internal.P0_2
import io.realm.kotlin.internal.V0_2
import io.realm.kotlin.internal.Y0_2
import io.realm.kotlin.internal.interop.D_2
import io.realm.kotlin.internal.interop.K_2
import io.realm.kotlin.internal.interop.c_2
import io.realm.kotlin.internal.interop.e_2
import io.realm.kotlin.internal.interop.i_2
import io.realm.kotlin.internal.interop.j_2
import io.realm.kotlin.internal.interop.s_2
import io.realm.kotlin.internal.interop.u_2
import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty1

@Keep
open class BoxCredentials(
    type: String,
    user: String,
    password: String,
    data: String?
) : Credentials, RealmModel, V0_2 {
    override var type: String = type
        get() {
            // While unmanaged (no object reference), the backing field is the value; once managed,
            // every read goes to the stored object.
            val reference = io_realm_kotlin_objectReference ?: return field
            // The column is declared non-nullable in the schema, so the cast is expected never to
            // see a stored null.
            return readString(reference, "type") as String
        }
        set(value) {
            // A managed object writes through to storage and leaves the backing field as it is, so
            // the field only holds the value set before the object became managed.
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
     * The no-argument constructor is what io_realm_kotlin_newInstance uses; it starts as empty
     * strings and a null data.
     */
    constructor() : this("", "", "", null)

    // Reads a string column of the managed object; a stored null value yields null.
    private fun readString(reference: Y0_2<BoxCredentials>, name: String): String? {
        val key = reference.E(name).key()
        val value = u_2.a.Z(i_2.a, reference.a(), key)
        // A missing value has to be detected by its type tag before the conversion below, which
        // expects a string value.
        if (value.l() == K_2.RLM_TYPE_NULL.f()) {
            return null
        }
        return D_2.a(value).f().j()
    }

    // Writes a string column of the managed object; the primary key column may not be changed.
    private fun writeString(reference: Y0_2<BoxCredentials>, name: String, value: String?) {
        // This call runs before any key lookup or allocation, so a write that it rejects has no
        // side effects.
        reference.j()
        val key = reference.E(name).key()
        val metadata = reference.o()
        // metadata.primaryKeyProperty() is null for this class, so the check only bites if the
        // schema gains a primary key.
        val primaryKey = metadata.primaryKeyProperty()?.key()
        if (primaryKey != null && key == primaryKey) {
            val primaryKeyName = metadata.propertyByKey(primaryKey)!!.name
            throw IllegalArgumentException("Cannot update primary key property '" + reference.l() + "." + primaryKeyName + "'")
        }
        val allocator = j_2()
        if (value == null) {
            P0_2.a.H(reference, key, allocator.i())
        } else {
            P0_2.a.H(reference, key, allocator.d(value))
        }
        // Native memory from the allocator is released here; if the write throws first, this line
        // is skipped.
        allocator.c()
    }

    /**
     * Equality, hashing and text form are delegated so that managed and unmanaged instances follow
     * the same rules.
     */
    override fun equals(other: Any?): Boolean = P0_2.a.E(this, other)

    override fun hashCode(): Int = P0_2.a.F(this)

    override fun toString(): String = P0_2.a.G(this)

    override var io_realm_kotlin_objectReference: Y0_2<BoxCredentials>? = null

    companion object : L0_2 {
        override fun io_realm_kotlin_newInstance(): Any {
            return BoxCredentials()
        }

        override fun io_realm_kotlin_schema(): ClassSchema {
            // The 4L has to equal the number of entries in fields below.
            val type = c_2.h.a("BoxCredentials", null, 4L.toLong(), false)
            val fields = listOf(
                    PropertySchemaFactory.create("type", "", s_2.RLM_PROPERTY_TYPE_STRING, e_2.RLM_COLLECTION_TYPE_NONE, null, "", false, false, false, false),
                    PropertySchemaFactory.create("user", "", s_2.RLM_PROPERTY_TYPE_STRING, e_2.RLM_COLLECTION_TYPE_NONE, null, "", false, false, false, false),
                    PropertySchemaFactory.create("password", "", s_2.RLM_PROPERTY_TYPE_STRING, e_2.RLM_COLLECTION_TYPE_NONE, null, "", false, false, false, false),
                    PropertySchemaFactory.create("data", "", s_2.RLM_PROPERTY_TYPE_STRING, e_2.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false),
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

        override val io_realm_kotlin_classKind: ClassKind = ClassKind.STANDARD
    }
}
