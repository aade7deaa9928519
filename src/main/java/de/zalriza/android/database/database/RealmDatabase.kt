package de.zalriza.android.database.database

import android.content.Context
import de.zalriza.android.database.database.exception.CorruptDatabaseException
import de.zalriza.android.database.database.exception.DatabaseBlockingAccessException
import de.zalriza.android.database.database.models.ModelRegistry
import de.zalriza.android.fundamentals.logger.FileLogger
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.exceptions.RealmException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import app.database.migration.MigrationRegistry
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Database abstraction.
 */
object RealmDatabase {

    private lateinit var applicationContext: Context

    private var database : Realm? = null

    @JvmStatic
    fun getDatabase() = database

    val instance: RealmDatabase get() = this

    /**
     * Handler for uncaught exceptions.
     */
    private object UncaughtExceptionHandler: AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // uncaught exceptions are ignored
        }
    }

    /**
     * Scope for CoRoutines working with the Database.
     */
    private val dbScope = CoroutineScope(Dispatchers.IO + SupervisorJob() + UncaughtExceptionHandler)

    /**
     * Configure the migration and the encryption.
     */
    private fun RealmConfiguration.Builder.configureEncryption() {
        migration(MigrationRegistry)
        // Reading the key may create and persist a new one on first use; a different key makes an
        // existing file unopenable.
        encryptionKey(DatabaseKeyManager(applicationContext).getKeyBytes())
    }

    /**
     * Generate a configuration for a new database with additional options as specified in [options].
     * @param options additional options to add to the default configuration
     */
    private fun createConfiguration(options: RealmConfiguration.Builder.() -> Unit): RealmConfiguration {
        // Raising the schema version requires a matching step in MigrationRegistry for existing
        // files.
        return RealmConfiguration.Builder(ModelRegistry.getModelClasses())
            .schemaVersion(schemaVersion = 11)
            .apply(options)
            .build()
    }

    /**
     * Open the database.
     */
    @Throws(CorruptDatabaseException::class)
    fun open() {
        // Opening twice is a no-op, so an already open realm keeps its configuration.
        if (isConfigured()) return
        // open database with all options
        if (!(::applicationContext.isInitialized)) throw IllegalStateException("call onApplicationInit before using it")
        // Any realm failure while opening, including a wrong encryption key, surfaces as
        // CorruptDatabaseException.
        database = try { Realm.open(createConfiguration { configureEncryption() }) } catch (e: RealmException) {
            throw CorruptDatabaseException(e)
        }
    }

    /**
     * The reference is cleared before closing so that isConfigured turns false and later callers
     * do not get a closed realm.
     */
    fun deleteDatabase() {
        database?.let {
            database = null
            it.close()
        }
        // use a new configuration without any options - this way it uses the default realm file.
        val config = createConfiguration { }
        // Realm.deleteRealm requires that no open instance of this file remains, hence the close
        // above.
        Realm.deleteRealm(config)
        FileLogger.log("Database", "DB deleted.")
    }

    fun requireDatabase(): Realm = database ?: throw IllegalStateException("Database not configured")

    fun isConfigured(): Boolean = database != null

    fun setApplicationContext(context: Context) {
        this.applicationContext = context
    }

    /**
     * Any exception from the block, including a missing database, is wrapped in
     * DatabaseBlockingAccessException.
     */
    fun <T> runBlocking(block: suspend () -> T): T = try { kotlinx.coroutines.runBlocking { withDatabase(block) } }
        catch (e: Exception) { throw DatabaseBlockingAccessException(e) }

    /**
     * Execute [block] in the database scope, after checking that the database is configured.
     */
    suspend fun <T> withDatabase(block: suspend () -> T): T = withContext(dbScope.coroutineContext) {
        // Throws IllegalStateException before the block runs when open has not succeeded.
        requireDatabase()
        block()
    }
}
