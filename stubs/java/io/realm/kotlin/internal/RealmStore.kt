// Stand-in for io.realm.kotlin (see ../Realm.kt): the engine of the stand-in. An open realm holds its objects in
// memory; each write transaction stores the objects that changed, one row each, in an SQLite file through
// android.database.sqlite. With an encryption key every row is encrypted with AES-GCM under that key, and a check
// row sealed with the key makes a file refuse any other key. A file of a lower schema version is brought to the
// configured one when it opens, through the configuration's migration.
package io.realm.kotlin.internal

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import io.realm.kotlin.Deleteable
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.dynamic.DynamicMutableRealm
import io.realm.kotlin.dynamic.DynamicMutableRealmObject
import io.realm.kotlin.dynamic.DynamicRealm
import io.realm.kotlin.exceptions.RealmException
import io.realm.kotlin.ext.BacklinksDelegate
import io.realm.kotlin.migration.AutomaticSchemaMigration
import io.realm.kotlin.query.RealmQuery
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.annotations.PersistedName
import io.realm.kotlin.types.annotations.PrimaryKey
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.security.GeneralSecurityException
import java.security.SecureRandom
import java.util.Base64
import java.util.IdentityHashMap
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty1

/** A link to another object, by its row id. */
internal class Link(val id: Long)

/** A stored object as a migration sees it: its class and its values by persisted name. */
internal class Row(val className: String, val values: MutableMap<String, Any?>)

/** One stored property of a model class. */
internal class Property(
    val name: String,
    val persistedName: String,
    val kind: Kind,
    val type: Class<*>,
    val isPrimaryKey: Boolean,
    private val field: Field?,
    private val accessor: KMutableProperty1<BaseRealmObject, Any?>?,
) {
    enum class Kind { VALUE, LINK, LIST }

    fun get(obj: BaseRealmObject): Any? = if (field != null) field.get(obj) else accessor!!.get(obj)

    fun set(obj: BaseRealmObject, value: Any?) = if (field != null) field.set(obj, value) else accessor!!.set(obj, value)
}

/** A model class of the schema: its stored name, properties, primary key and backlinks. */
internal class ClassMeta(val type: Class<*>) {
    private val companion = runCatching { type.getDeclaredField("Companion").get(null) }.getOrNull() as? RealmObjectCompanion
    val name: String = companion?.io_realm_kotlin_className ?: type.simpleName
    val metadata: ClassMetadata? = companion?.let { ClassMetadata(name, it.io_realm_kotlin_schema().cinteropProperties) }
    val backlinks = mutableMapOf<String, Field>()
    val properties: List<Property> = if (companion != null) companionProperties(companion) else fieldProperties()
    val primaryKey: Property? = properties.firstOrNull { it.isPrimaryKey }

    private fun companionProperties(companion: RealmObjectCompanion) = companion.io_realm_kotlin_schema().cinteropProperties.map {
        val (kClass, accessor) = companion.io_realm_kotlin_fields.getValue(it.name)
        Property(it.name, it.name, Property.Kind.VALUE, kClass.javaObjectType, it.isPrimaryKey, null, accessor)
    }

    private fun fieldProperties(): List<Property> = generateSequence(type) { it.superclass }
        .takeWhile { it != Any::class.java }
        .flatMap { it.declaredFields.asSequence() }
        .filter { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) && !it.isSynthetic }
        .mapNotNull { field ->
            field.isAccessible = true
            if (field.name.endsWith("\$delegate")) {
                if (BacklinksDelegate::class.java.isAssignableFrom(field.type)) backlinks[field.name.removeSuffix("\$delegate")] = field
                return@mapNotNull null
            }
            val kind = when {
                RealmList::class.java.isAssignableFrom(field.type) -> Property.Kind.LIST
                BaseRealmObject::class.java.isAssignableFrom(field.type) -> Property.Kind.LINK
                field.type in VALUE_TYPES -> Property.Kind.VALUE
                else -> throw IllegalArgumentException("Unsupported type ${field.type.name} of ${type.simpleName}.${field.name}")
            }
            val elementType = if (kind == Property.Kind.LIST) {
                (field.genericType as ParameterizedType).actualTypeArguments[0] as Class<*>
            } else field.type
            val persistedName = field.getAnnotation(PersistedName::class.java)?.name ?: field.name
            Property(field.name, persistedName, kind, elementType, field.isAnnotationPresent(PrimaryKey::class.java), field, null)
        }.toList()

    fun property(name: String): Property? = properties.firstOrNull { it.name == name || it.persistedName == name }

    fun newInstance(): BaseRealmObject = (companion?.io_realm_kotlin_newInstance() ?: type.getDeclaredConstructor().newInstance()) as BaseRealmObject

    /** Gives a model with a companion its reference, holding the values it has now. */
    fun attach(obj: BaseRealmObject) {
        if (obj !is RealmObjectInternal) return
        val values = properties.associate { it.name to it.get(obj) }.toMutableMap()
        obj.io_realm_kotlin_objectReference = RealmObjectReference<BaseRealmObject>(name, metadata!!, values)
    }

    companion object {
        private val VALUE_TYPES = setOf(
            String::class.java, java.lang.Long.TYPE, java.lang.Long::class.java, Integer.TYPE, Integer::class.java,
            java.lang.Short.TYPE, java.lang.Short::class.java, java.lang.Boolean.TYPE, java.lang.Boolean::class.java,
            java.lang.Double.TYPE, java.lang.Double::class.java, java.lang.Float.TYPE, java.lang.Float::class.java,
            ByteArray::class.java,
        )
    }
}

class RealmStore private constructor(private val configuration: RealmConfiguration, private val db: SQLiteDatabase) {
    private val path get() = configuration.path
    private val metas: Map<Class<*>, ClassMeta> = configuration.schema.associate { it.java to ClassMeta(it.java) }
    private val metaByName = metas.values.associateBy { it.name }
    private var committed: Map<Long, String> = emptyMap()
    private val objects = LinkedHashMap<Long, BaseRealmObject>()
    private val ids = IdentityHashMap<BaseRealmObject, Long>()
    private var nextId = 1L
    private var references = 1

    companion object {
        private val open = mutableListOf<RealmStore>()
        private const val CHECK = "realm"

        fun defaultDirectory(): String {
            // Android hands the app's context to a library at start; the stand-in asks the running app for it.
            val app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
            return app.filesDir.path
        }

        fun open(configuration: RealmConfiguration): RealmStore = synchronized(open) {
            open.firstOrNull { it.path == configuration.path }?.let {
                if (!it.configuration.encryptionKey.contentEquals(configuration.encryptionKey)) {
                    throw RealmException("Failed to open Realm file at path '${configuration.path}': the encryption key differs")
                }
                it.references++
                return it
            }
            File(configuration.path).parentFile?.mkdirs()
            val db = try {
                // a file that is no database fails the open and stays, as Realm's does; Android's default handler would delete it
                SQLiteDatabase.openOrCreateDatabase(configuration.path, null) { }
            } catch (e: Exception) {
                throw RealmException("Failed to open Realm file at path '${configuration.path}'", e)
            }
            try {
                RealmStore(configuration, db).also { it.load(); open.add(it) }
            } catch (e: Exception) {
                db.close()
                throw if (e is RealmException) e else RealmException("Failed to open Realm file at path '${configuration.path}'", e)
            }
        }

        fun delete(configuration: RealmConfiguration) = synchronized(open) {
            check(open.none { it.path == configuration.path }) { "Cannot delete Realm located at '${configuration.path}', because it is open" }
            SQLiteDatabase.deleteDatabase(File(configuration.path))
            Unit
        }

        fun storeOf(obj: BaseRealmObject): RealmStore? = synchronized(open) { open.firstOrNull { it.contains(obj) } }
    }

    // --- file, encryption and schema version ---

    private fun seal(plain: ByteArray): ByteArray {
        val key = configuration.encryptionKey ?: return plain
        val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // Only the first 32 bytes of the 64-byte key are used, for AES-GCM on each row; Realm uses
        // the key's first half for AES-256 on its file pages and the second half for an HMAC.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, 0, 32, "AES"), GCMParameterSpec(128, iv))
        return iv + cipher.doFinal(plain)
    }

    private fun unseal(data: ByteArray): ByteArray {
        val key = configuration.encryptionKey ?: return data
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, 0, 32, "AES"), GCMParameterSpec(128, data, 0, 12))
        return cipher.doFinal(data, 12, data.size - 12)
    }

    private fun readMeta(key: String): String? =
        db.rawQuery("SELECT v FROM meta WHERE k = ?", arrayOf(key)).use { if (it.moveToFirst()) it.getString(0) else null }

    private fun writeMeta(key: String, value: String) =
        db.execSQL("INSERT OR REPLACE INTO meta (k, v) VALUES (?, ?)", arrayOf(key, value))

    private fun load() {
        db.execSQL("CREATE TABLE IF NOT EXISTS meta (k TEXT PRIMARY KEY, v TEXT)")
        db.execSQL("CREATE TABLE IF NOT EXISTS objects (id INTEGER PRIMARY KEY, data BLOB)")
        val check = readMeta("check")
        if (check == null) {
            writeMeta("check", Base64.getEncoder().encodeToString(seal(CHECK.toByteArray())))
            writeMeta("version", configuration.schemaVersion.toString())
        } else {
            val opened = try {
                String(unseal(Base64.getDecoder().decode(check)))
            } catch (e: GeneralSecurityException) {
                null
            }
            if (opened != CHECK) throw RealmException("Failed to open Realm file at path '$path': invalid encryption key or not a Realm file")
        }
        val rows = LinkedHashMap<Long, String>()
        db.rawQuery("SELECT id, data FROM objects ORDER BY id", null).use {
            while (it.moveToNext()) rows[it.getLong(0)] = String(unseal(it.getBlob(1)))
        }
        committed = rows
        nextId = (rows.keys.maxOrNull() ?: 0L) + 1
        val version = readMeta("version")!!.toLong()
        if (version > configuration.schemaVersion) {
            throw RealmException("Provided schema version ${configuration.schemaVersion} is less than last set version $version.")
        }
        if (version < configuration.schemaVersion) migrate(version)
        materialize()
    }

    private fun store(rows: Map<Long, String>, removed: Collection<Long>, version: Long? = null) {
        db.beginTransaction()
        try {
            rows.forEach { (id, json) -> db.execSQL("INSERT OR REPLACE INTO objects (id, data) VALUES (?, ?)", arrayOf(id, seal(json.toByteArray()))) }
            removed.forEach { db.execSQL("DELETE FROM objects WHERE id = ?", arrayOf(it)) }
            version?.let { writeMeta("version", it.toString()) }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    // --- migration ---

    private fun migrate(version: Long) {
        val old = committed.mapValues { decodeRow(it.value) }
        val new = LinkedHashMap<Long, Row>()
        old.forEach { (id, row) ->
            val meta = metaByName[row.className] ?: return@forEach
            val values = defaults(meta)
            row.values.forEach { (name, value) -> if (values.containsKey(name)) values[name] = value }
            new[id] = Row(meta.name, values)
        }
        configuration.migration?.migrate(object : AutomaticSchemaMigration.MigrationContext {
            override val oldRealm: DynamicRealm = DynamicRealmImpl(LinkedHashMap(old), version)
            override val newRealm: DynamicMutableRealm = DynamicRealmImpl(new, configuration.schemaVersion)
        })
        // links to objects that the migration deleted are dropped
        new.values.forEach { row ->
            row.values.entries.forEach { entry ->
                val value = entry.value
                if (value is Link && value.id !in new) entry.setValue(null)
                if (value is List<*>) entry.setValue(value.filter { it !is Link || it.id in new })
            }
        }
        val rows = new.mapValues { encodeRow(it.value) }
        store(rows, committed.keys - rows.keys, configuration.schemaVersion)
        committed = rows
    }

    private fun defaults(meta: ClassMeta): MutableMap<String, Any?> {
        val obj = meta.newInstance()
        return meta.properties.associate { p ->
            p.persistedName to when (p.kind) {
                Property.Kind.LINK -> null
                Property.Kind.LIST -> if (BaseRealmObject::class.java.isAssignableFrom(p.type)) emptyList<Any?>() else (p.get(obj) as List<*>).map { toStored(it) }
                Property.Kind.VALUE -> toStored(p.get(obj))
            }
        }.toMutableMap()
    }

    // --- rows as text ---

    private fun encodeRow(row: Row): String {
        val values = JSONObject()
        row.values.forEach { (name, value) -> values.put(name, encodeValue(value)) }
        return JSONObject().put("c", row.className).put("v", values).toString()
    }

    private fun encodeValue(value: Any?): Any = when (value) {
        null -> JSONObject.NULL
        is Link -> JSONObject().put("@", value.id)
        is ByteArray -> JSONObject().put("b", Base64.getEncoder().encodeToString(value))
        is List<*> -> JSONArray().also { array -> value.forEach { array.put(encodeValue(it)) } }
        else -> value
    }

    private fun decodeRow(text: String): Row {
        val json = JSONObject(text)
        val values = json.getJSONObject("v")
        return Row(json.getString("c"), values.keys().asSequence().associateWith { decodeValue(values.get(it)) }.toMutableMap())
    }

    private fun decodeValue(value: Any?): Any? = when (value) {
        null, JSONObject.NULL -> null
        is JSONObject -> if (value.has("@")) Link(value.getLong("@")) else Base64.getDecoder().decode(value.getString("b"))
        is JSONArray -> (0 until value.length()).map { decodeValue(value.get(it)) }
        is Int, is Long, is Short -> (value as Number).toLong()
        is Float, is Double -> (value as Number).toDouble()
        else -> value
    }

    private fun toStored(value: Any?): Any? = when (value) {
        is Int, is Short, is Byte -> (value as Number).toLong()
        is Float -> value.toDouble()
        else -> value
    }

    private fun fromStored(value: Any?, type: Class<*>): Any? = when {
        value !is Number -> value
        type == Integer.TYPE || type == Integer::class.java -> value.toInt()
        type == java.lang.Long.TYPE || type == java.lang.Long::class.java -> value.toLong()
        type == java.lang.Short.TYPE || type == java.lang.Short::class.java -> value.toShort()
        type == java.lang.Double.TYPE || type == java.lang.Double::class.java -> value.toDouble()
        type == java.lang.Float.TYPE || type == java.lang.Float::class.java -> value.toFloat()
        else -> value
    }

    // --- objects ---

    private fun meta(obj: Any): ClassMeta =
        metas[obj.javaClass] ?: throw IllegalArgumentException("Class ${obj.javaClass.simpleName} is not part of the schema for this realm")

    private fun contains(obj: BaseRealmObject) = synchronized(this) { ids.containsKey(obj) }

    /** Makes the objects of the committed rows. */
    private fun materialize() {
        objects.clear()
        ids.clear()
        val rows = committed.mapValues { decodeRow(it.value) }
        rows.forEach { (id, row) ->
            val meta = metaByName[row.className] ?: return@forEach
            val obj = meta.newInstance()
            meta.attach(obj)
            objects[id] = obj
            ids[obj] = id
        }
        objects.forEach { (id, obj) ->
            val meta = meta(obj)
            val values = rows.getValue(id).values
            meta.properties.forEach { p ->
                if (!values.containsKey(p.persistedName)) return@forEach
                val value = values[p.persistedName]
                p.set(obj, when (p.kind) {
                    Property.Kind.LINK -> (value as Link?)?.let { objects[it.id] }
                    Property.Kind.LIST -> RealmListImpl((value as List<*>).mapNotNull { if (it is Link) objects[it.id] else fromStored(it, p.type) }.toMutableList())
                    Property.Kind.VALUE -> fromStored(value, p.type)
                })
            }
        }
    }

    private fun encode(obj: BaseRealmObject): String {
        val meta = meta(obj)
        val values = meta.properties.associate { p ->
            val value = p.get(obj)
            p.persistedName to when (p.kind) {
                Property.Kind.LINK -> (value as BaseRealmObject?)?.let { Link(ids.getValue(it)) }
                Property.Kind.LIST -> (value as List<*>).map { if (it is BaseRealmObject) Link(ids.getValue(it)) else toStored(it) }
                Property.Kind.VALUE -> toStored(value)
            }
        }
        return encodeRow(Row(meta.name, values.toMutableMap()))
    }

    /** Writes the changed objects; called when a write transaction returns. */
    private fun commit() {
        // objects that were linked to while still outside the realm join it, as Realm copies them in
        objects.values.toList().forEach { copyLinks(it, UpdatePolicy.ALL) }
        // Every object is encoded, not only those touched in this write, so a change made to a
        // queried object outside write is stored here too; Realm instead throws
        // IllegalStateException when a managed object is changed outside a write transaction.
        val rows = objects.mapValues { encode(it.value) }
        val changed = rows.filter { committed[it.key] != it.value }
        val removed = committed.keys - rows.keys
        if (changed.isNotEmpty() || removed.isNotEmpty()) store(changed, removed)
        committed = rows
    }

    private fun copyLinks(obj: BaseRealmObject, updatePolicy: UpdatePolicy) {
        meta(obj).properties.forEach { p ->
            when (p.kind) {
                Property.Kind.LINK -> (p.get(obj) as BaseRealmObject?)?.let { linked ->
                    if (!ids.containsKey(linked)) p.set(obj, copyToRealm(linked, updatePolicy))
                }
                Property.Kind.LIST -> @Suppress("UNCHECKED_CAST") (p.get(obj) as MutableList<Any?>).let { list ->
                    list.indices.forEach { i ->
                        val element = list[i]
                        if (element is BaseRealmObject && !ids.containsKey(element)) list[i] = copyToRealm(element, updatePolicy)
                    }
                }
                Property.Kind.VALUE -> Unit
            }
        }
    }

    /**
     * A new instance itself becomes the stored object and is returned, so later changes to it are
     * stored at the next commit; Realm returns a managed copy and leaves the passed instance
     * unmanaged.
     */
    private fun <T : BaseRealmObject> copyToRealm(obj: T, updatePolicy: UpdatePolicy): T {
        if (ids.containsKey(obj)) return obj
        val meta = meta(obj)
        meta.primaryKey?.let { pk ->
            val key = pk.get(obj)
            val existing = objects.values.firstOrNull { it.javaClass == obj.javaClass && pk.get(it) == key }
            if (existing != null) {
                if (updatePolicy == UpdatePolicy.ERROR) {
                    throw IllegalArgumentException("Attempting to create an object of type '${meta.name}' with an existing primary key value '$key'.")
                }
                meta.properties.forEach { if (it !== pk) it.set(existing, it.get(obj)) }
                copyLinks(existing, updatePolicy)
                @Suppress("UNCHECKED_CAST")
                return existing as T
            }
        }
        meta.attach(obj)
        val id = nextId++
        objects[id] = obj
        ids[obj] = id
        copyLinks(obj, updatePolicy)
        return obj
    }

    private fun delete(obj: BaseRealmObject) {
        val id = ids.remove(obj) ?: throw IllegalArgumentException("Cannot delete unmanaged object")
        objects.remove(id)
        (obj as? RealmObjectInternal)?.io_realm_kotlin_objectReference?.isValid = false
        // links and list entries that point at the object go with it
        objects.values.forEach { other ->
            meta(other).properties.forEach { p ->
                when (p.kind) {
                    Property.Kind.LINK -> if (p.get(other) === obj) p.set(other, null)
                    Property.Kind.LIST -> (p.get(other) as MutableList<*>).removeAll { it === obj }
                    Property.Kind.VALUE -> Unit
                }
            }
        }
    }

    private fun valuesAt(obj: BaseRealmObject, path: List<String>): List<Any?> = path.fold(listOf<Any?>(obj)) { current, name ->
        current.filterIsInstance<BaseRealmObject>().flatMap { o ->
            val meta = meta(o)
            val property = meta.property(name)
            when {
                property?.kind == Property.Kind.LIST -> property.get(o) as List<*>
                property != null -> listOf(property.get(o))
                meta.backlinks.containsKey(name) -> (meta.backlinks.getValue(name).get(o) as BacklinksDelegate<*>).let {
                    backlinks(o, it.sourceClass, it.sourceProperty)
                }
                else -> throw IllegalArgumentException("Invalid property '$name' in query on class '${meta.name}'")
            }
        }
    }

    fun <T : BaseRealmObject> query(clazz: KClass<T>, query: String, args: Array<out Any?>): RealmQuery<T> {
        if (clazz.java !in metas) throw IllegalArgumentException("Class ${clazz.simpleName} is not part of the schema for this realm")
        val predicate = Predicate.parse(query, args)
        return RealmQueryImpl {
            synchronized(this) {
                objects.values.filter { clazz.java.isInstance(it) && predicate.matches { path -> valuesAt(it, path) } }.map { clazz.java.cast(it) }
            }
        }
    }

    fun <T : BaseRealmObject> backlinks(target: BaseRealmObject, sourceClass: KClass<T>, sourceProperty: String): RealmResults<T> =
        synchronized(this) {
            val property = metas[sourceClass.java]?.property(sourceProperty) ?: return RealmResultsImpl(emptyList())
            RealmResultsImpl(objects.values.filter { source ->
                sourceClass.java.isInstance(source) && property.get(source).let { if (it is List<*>) it.any { e -> e === target } else it === target }
            }.map { sourceClass.java.cast(it) })
        }

    private val mutableRealm = object : MutableRealm {
        override fun <T : BaseRealmObject> query(clazz: KClass<T>, query: String, vararg args: Any?) = this@RealmStore.query(clazz, query, args)

        override fun <T : BaseRealmObject> copyToRealm(instance: T, updatePolicy: UpdatePolicy): T = this@RealmStore.copyToRealm(instance, updatePolicy)

        override fun delete(deleteable: Deleteable) {
            when (deleteable) {
                is RealmQuery<*> -> deleteable.find().toList().forEach { delete(it as Deleteable) }
                is RealmResults<*> -> deleteable.toList().forEach { delete(it as Deleteable) }
                is BaseRealmObject -> this@RealmStore.delete(deleteable)
                else -> throw IllegalArgumentException("Cannot delete $deleteable")
            }
        }

        override fun delete(schemaClass: KClass<out BaseRealmObject>) {
            delete(query(schemaClass) as Deleteable)
        }
    }

    /**
     * The block runs at once on the caller's thread while holding this store's lock; Realm
     * Kotlin's write suspends and runs the block on its own write dispatcher.
     */
    fun <R> write(block: MutableRealm.() -> R): R = synchronized(this) {
        check(references > 0) { "Realm has been closed" }
        val result = try {
            mutableRealm.block()
        } catch (e: Throwable) {
            // the transaction is dropped: the objects are made again from what was stored
            materialize()
            throw e
        }
        commit()
        result
    }

    fun close() = synchronized(open) {
        if (--references == 0) {
            open.remove(this)
            db.close()
        }
    }

    // --- the realm as a migration sees it ---

    private inner class DynamicRealmImpl(private val rows: MutableMap<Long, Row>, private val version: Long) : DynamicMutableRealm {

        override fun schemaVersion() = version

        override fun query(className: String, query: String, vararg args: Any?): RealmQuery<DynamicMutableRealmObject> {
            val predicate = Predicate.parse(query, args)
            return RealmQueryImpl {
                rows.values.filter { row ->
                    row.className == className && predicate.matches { path ->
                        path.fold(listOf<Any?>(row)) { current, name ->
                            current.filterIsInstance<Row>().map { r -> r.values[name].let { if (it is Link) rows[it.id] else it } }
                        }
                    }
                }.map { DynamicObject(it) }
            }
        }

        override fun delete(className: String) {
            rows.values.removeAll { it.className == className }
        }
    }

    private inner class DynamicObject(private val row: Row) : DynamicMutableRealmObject {
        override fun <T : Any> getValue(propertyName: String, clazz: KClass<T>): T? {
            require(row.values.containsKey(propertyName)) { "Schema for type '${row.className}' doesn't contain a property named '$propertyName'" }
            return clazz.javaObjectType.cast(fromStored(row.values[propertyName], clazz.javaObjectType))
        }

        override fun set(vararg pairs: Pair<String, Any?>): DynamicMutableRealmObject = apply {
            pairs.forEach { (name, value) ->
                require(row.values.containsKey(name)) { "Schema for type '${row.className}' doesn't contain a property named '$name'" }
                row.values[name] = toStored(value)
            }
        }
    }
}
