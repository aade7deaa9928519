/*
 * Base activity that opens the Realm database and sends failures to subclasses. A corrupt database
 * is logged, records a throttled analytics event and calls onDatabaseUnavailable, while any other
 * failure finishes the activity.
 */
package app.database

import app.base.BaseActivity
import app.analytics.EventThrottle
import de.zalriza.android.database.database.RealmDatabase
import de.zalriza.android.database.database.exception.CorruptDatabaseException
import de.zalriza.android.fundamentals.logger.FileLogger

abstract class DatabaseActivity(
        private val tag: String,
) :
        BaseActivity() {

  /**
   * Returns true only when opening succeeds and false on both failure paths, so callers must stop
   * their setup when it returns false.
   */
  protected open fun configureDatabase(): Boolean {
    try {
      RealmDatabase.open()
      return true
    } catch (exception: CorruptDatabaseException) {
      FileLogger.error(tag, "Unable to configure Database!", exception)
      EventThrottle.trackEvent("database_not_readable")
      onDatabaseUnavailable()
    } catch (exception: Exception) {
      FileLogger.error(tag, "Unable to configure Database! Finish activity.", exception)
      finish()
    }

    return false
  }

  abstract fun onDatabaseUnavailable()

  fun isDatabaseReady(): Boolean {
    return RealmDatabase.isConfigured()
  }
}
