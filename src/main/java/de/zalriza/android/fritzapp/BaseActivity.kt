/*
 * Base activity that reacts to an unavailable database by showing a corrupt-database dialog and
 * acting on its result. Cancel finishes the activity; retry deletes the Realm database and
 * restarts the app through StartActivity without a forced box search.
 */
package de.zalriza.android.fritzapp

import android.annotation.SuppressLint
import app.database.DatabaseActivity
import de.zalriza.android.database.database.RealmDatabase
import de.zalriza.android.fundamentals.logger.FileLogger as Logger
import database.dialog.DatabaseCorruptDialog

@SuppressLint("Registered")
open class BaseActivity(private val logTag: String)
  : DatabaseActivity(logTag), DatabaseCorruptDialog.DatabaseCorruptDialogResultListener {

  override fun onCancel() {
    finish()
  }

  override fun onDatabaseUnavailable() {
    DatabaseCorruptDialog().show(supportFragmentManager, logTag)
  }

  override fun onRetry() {
    Logger.debug(logTag, "App reset initiated.")
    RealmDatabase.deleteDatabase()
    // launch finishes this activity's task and starts StartActivity in a new task.
    StartActivity.launch(this, false)
  }
}
