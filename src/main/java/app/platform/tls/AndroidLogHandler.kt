/*
 * Forwards java.util.logging records to AndroidLogger at the level chosen by androidLevel; nothing
 * is buffered, so flush and close do nothing.
 */
package app.platform.tls

import java.util.logging.Handler
import java.util.logging.LogRecord

internal object AndroidLogHandler : Handler() {
  override fun publish(record: LogRecord) {
    AndroidLogger.log(record.loggerName, record.androidLevel(), record.message, record.thrown)
  }

  override fun flush() {
  }

  override fun close() {
  }
}
