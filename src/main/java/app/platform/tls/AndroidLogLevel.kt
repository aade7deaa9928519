package app.platform.tls

import android.util.Log
import java.util.logging.Level
import java.util.logging.LogRecord

/**
 * @return the Android log level which matches this Java LogRecord.
 */
fun LogRecord.androidLevel(): Int = when {
  // WARNING and SEVERE map to WARN. CONFIG, FINE and lower map to DEBUG.
  level.intValue() > Level.INFO.intValue() -> Log.WARN
  level.intValue() == Level.INFO.intValue() -> Log.INFO
  else -> Log.DEBUG
}
