/*
 * Gathers app and device facts into a sorted key–value table and sends each log call to the
 * AndroidLog function for its level and, once an instance exists, as a LogRecord to a dispatch
 * target. The single instance is created by instantiate, and its constructor registers itself as
 * the shared instance before filling the table, so the static putEntry calls can reach it. Log
 * files with the protokoll_ prefix live in the app's files directory. logFiles lists and sorts
 * them, getCurrentLogFile picks the one to write to, and createLogFile merges the table, those
 * files and the support data into protokoll.txt, which createLogUri exposes through a
 * FileProvider. readAllLogs and readLogFile return the same material as lists of lines.
 */
package de.zalriza.android.fundamentals.logger

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import androidx.core.content.pm.PackageInfoCompat
import de.zalriza.android.fundamentals.utils.DarkModeUtils
import de.zalriza.android.fundamentals.utils.DeviceUtils
import app.logviewer.AndroidLog
import logviewer.BoxConnectionEvents
import app.logviewer.LogLevel
import app.logviewer.LogRecord
import logviewer.LogSink
import logviewer.WindowMetricsSource
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileWriter
import java.io.FilenameFilter
import java.io.IOException
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Locale
import java.util.TreeMap
import java.util.concurrent.RejectedExecutionException

/**
 * Holds the entry table and the objects it writes through; all public access goes through the
 * companion, which keeps the live instance.
 */
class FileLogger
/**
 * Private so that only instantiate builds it; logTask receives each LogRecord from sendToLogTask,
 * and appMetaDataProvider produces the support data appended at the end of a merged file.
 */
private constructor(val context: Context, private val logTask: WindowMetricsSource, private val appMetaDataProvider: SupportDataBuilder) {

    // Fourteen-digit timestamp pattern for new log file names, so that their names sort in the
    // same order as their creation times.
    private val dateFormat: SimpleDateFormat
    // A TreeMap, so the table always prints in alphabetical key order; it stays null only until
    // initialize runs.
    private var entries: MutableMap<String, Entry>? = null

    // Order matters: instance must be set before initialize, because collectAppInfo stores its
    // values through putEntry, which writes into instance?.entries and silently drops values while
    // instance is still null.
    init {
        dateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
        instance = this
        initialize()
    }

    // Used by instantiate; it builds the logTask from a new LogSink wrapped in a
    // WindowMetricsSource.
    private constructor(context: Context, appMetaDataProvider: SupportDataBuilder) : this(context, WindowMetricsSource(LogSink()), appMetaDataProvider)

    // Names made here match filenameFilter because of the protokoll_ prefix, while the merged
    // protokoll.txt does not.
    private fun buildFileName(): String {
        return "protokoll_" + formatTimestamp() + ".txt"
    }

    private fun formatTimestamp(): String {
        return dateFormat.format(System.currentTimeMillis())
    }

    // Replaces any previous table with an empty one, then fills it with the app and device values.
    private fun initialize() {
        entries = TreeMap()
        collectAppInfo(context)
    }

    // Table values are rendered only through toString, which lets stored text and computed values
    // share one map.
    private abstract class Entry {
        abstract override fun toString(): String
    }

    // Calls valueFunction again on every toString, so a value such as DarkMode reflects the state
    // at the moment each table is written, not at startup.
    private class DynamicEntry(private val context: Context, private val valueFunction: (Context) -> String) : Entry() {

        override fun toString(): String {
            return valueFunction(context)
        }
    }

    // A null value prints as the text null instead of failing.
    private class ValueEntry(private val value: String?) : Entry() {

        override fun toString(): String {
            return value ?: "null"
        }
    }

    // Reads headerTitle, headerSubtitle and supportDataId at write time, so a setSupportDataId
    // call affects the next merged file.
    private fun writeHeader(fileWriter: FileWriter) {
        fileWriter.append("\n")
        fileWriter.append(appMetaDataProvider.buildSupportData(headerTitle, headerSubtitle, supportDataId))
        fileWriter.append("\n")
    }

    // Draws the table as a box. The first pass finds the longest key, and the second writes one
    // row per entry with all values aligned after that width.
    private fun writeEntries(fileWriter: FileWriter) {
        fileWriter.append("┌──────────────────────────────")
        fileWriter.append("\n")

        var entryWidth = 0

        // Keys containing nokeyline still count toward the width, even though their key is never
        // printed.
        for ((key) in entries!!) {
            entryWidth = Math.max(key.length, entryWidth)
        }

        for ((key, value1) in entries!!) {
            fileWriter.append("│ ")

            // Rows whose key contains nokeyline show only the value, which lets a caller put free
            // text lines inside the box.
            if (!key.contains("nokeyline")) {
                fileWriter.append(key)
                fileWriter.append(":")
                // Example: with DeviceModel (11 chars) as the longest key, Package (7) gets 5
                // spaces and DeviceModel gets 1, so both values start in the same column.
                fileWriter.append(padding(key.length, entryWidth))
            }

            fileWriter.append(value1.toString())
            fileWriter.append("\n")
        }
        fileWriter.append("└──────────────────────────────")
        fileWriter.append("\n")
        fileWriter.append("\n")
    }

    // Reached only through instance?., so before instantiate nothing reaches logTask.
    private fun sendToLogTask(type: LogLevel, tag: String?, message: String?, exception: Throwable? = null) {
        logTask.dispatch(LogRecord(type, tag, message, exception))
    }

    // Same layout as writeEntries but written into a list of lines, with no blank line after the
    // closing border; readAllLogs uses it.
    fun dumpEntries(log: MutableList<String>) {
        log.add("┌──────────────────────────────")

        var entryWidth = 0

        for ((key) in entries!!) {
            entryWidth = Math.max(key.length, entryWidth)
        }

        for ((key, value1) in entries!!) {
            if (!key.contains("nokeyline")) {
                log.add("│ " + key + ":" + padding(key.length, entryWidth) + value1)
            } else {
                log.add("│ $value1")
            }
        }
        log.add("└──────────────────────────────")
    }

    @SuppressLint("SetWorldReadable")
    fun createLogFile(tmpFileName: String?): File? {
        var tmpFileName = tmpFileName
        if (tmpFileName == null) {
            // The default name lacks the protokoll_ prefix, so the merged file never appears in
            // logFiles and is never copied into itself.
            tmpFileName = "protokoll.txt"
        }

        val file = File(context.filesDir, tmpFileName)
        // Grants read access to every user (ownerOnly is false), which is why the lint warning is
        // suppressed.
        file.setReadable(true, false)

        var fileWriter: FileWriter? = null

        try {
            // Passing false truncates the file, so each call replaces the previously merged file.
            fileWriter = FileWriter(file, false)
        } catch (e: IOException) {
            return null
        }

        try {
            writeEntries(fileWriter)

            val files = logFiles

            if (files.isNotEmpty()) {
                appendFiles(fileWriter, files)
            } else {
                return null
            }

            return file
        } catch (e: IOException) {
            return null
        } finally {
            // Runs on every path, including the early null return when there are no files.
            fileWriter!!.close()
        }
    }

    // Copies line by line, so each file's content ends with a newline whether or not the file had
    // one; null slots in the array are skipped.
    private fun appendFiles(fileWriter: FileWriter, files: Array<File?>) {
        var bufferedReader: BufferedReader? = null

        try {
            for (f in files) {
                if (f != null) {
                    // Each reader is closed once its file has been copied; the finally block closes
                    // the current reader if copying stops early.
                    bufferedReader = openReader(f)

                    var line: String? = bufferedReader.readLine()
                    while (line != null) {
                        fileWriter.append(line)
                        fileWriter.append("\n")

                        line = bufferedReader.readLine()
                    }
                    bufferedReader.close()
                    bufferedReader = null
                }
            }

            // Append the support data after the log lines
            writeHeader(fileWriter)
        } finally {
            bufferedReader?.close()
        }
    }

    companion object {

        /**
         * Set by the constructor's init block, not by instantiate directly; every static helper
         * that touches entries or files reads it.
         */
        private var instance: FileLogger? = null

        /**
         * Maps each level to the AndroidLog function that takes a tag and a message, and the
         * declared function type selects that two-argument overload. A level missing from the map
         * is still dispatched to logTask but is not printed.
         */
        private val singleArgLoggers: Map<LogLevel, (String?, String) -> Unit> = mapOf(
            LogLevel.DEBUG to AndroidLog::debug,
            LogLevel.ERROR to AndroidLog::error,
            LogLevel.INFO to AndroidLog::info,
            LogLevel.VERBOSE to AndroidLog::verbose,
            LogLevel.WARN to AndroidLog::warn,
            LogLevel.WTF to AndroidLog::wtf
        )

        /**
         * Maps the same levels to the three-argument overloads that also take a Throwable.
         */
        private val throwableLoggers: Map<LogLevel, (String?, String?, Throwable?) -> Unit> = mapOf(
            LogLevel.DEBUG to AndroidLog::debug,
            LogLevel.ERROR to AndroidLog::error,
            LogLevel.INFO to AndroidLog::info,
            LogLevel.VERBOSE to AndroidLog::verbose,
            LogLevel.WARN to AndroidLog::warn,
            LogLevel.WTF to AndroidLog::wtf
        )

        /**
         * Passed to putLazyEntry, so the dark mode state is read again each time the table is
         * rendered.
         */
        private fun getDarkModeStatusString(context: Context): String {
            return DarkModeUtils.getDarkModeState(context).toString()
        }

        private val TAG = FileLogger::class.java.simpleName

        /**
         * Both are passed to buildSupportData by writeHeader.
         */
        private var headerTitle = ""
        private var headerSubtitle = ""

        /**
         * Included in the support data of every merged file written after it is set.
         */
        private var supportDataId = ""

        @JvmStatic
        fun setSupportDataId(newSupportDataId: String) {
            supportDataId = newSupportDataId
        }

        /**
         * Try to execute the Cleanup task.
         */
        private fun startCleanupTask() {
            // A RejectedExecutionException from execute is ignored, so a refused start leaves the
            // log files as they are and logging continues.
            try {
                BoxConnectionEvents().execute()
            } catch (ignored: RejectedExecutionException) {
            }
        }

        @Throws(FileNotFoundException::class)
        private fun openReader(file: File): BufferedReader {
            // Decodes as UTF-8 whatever the platform's default charset is.
            return BufferedReader(InputStreamReader(FileInputStream(file), Charsets.UTF_8))
        }

        @JvmStatic
        fun isTooLarge(file: File): Boolean {
            // Integer division truncates: a 511,999-byte file gives 499 and can still be used,
            // while 512,000 bytes gives 500 and counts as too large.
            return file.length() / 1024 >= 500L
        }

        @JvmStatic
        fun isInstantiated(): Boolean {
            return instance != null
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readLine(reader: BufferedReader, log: MutableList<String>) {
            var s: String?
            do {
                s = reader.readLine()
                if (s != null) {
                    log.add(s)
                }
            } while (s != null)
        }

        /**
         * Open the log-activity
         *
         * @param context    Ui context
         * @param logFileUri Log file
         */
        @JvmStatic
        fun openLogActivity(context: Context, logFileUri: File?) {
            // Passes the File itself as a Serializable extra under the EXTRA_FILE key, so the
            // receiving activity has to read it under that same key.
            val logIntent = Intent(context, LogActivity::class.java)
            logIntent.putExtra("de.zalriza.android.fundamentals.EXTRA_FILE", logFileUri)
            context.startActivity(logIntent)
        }

        /**
         * Get a [Uri] of the default log file
         *
         * @return log file URI
         */
        @JvmStatic
        fun createLogUri(tmpFileName: String? = null): Uri? {
            // Throws IllegalStateException before anything is written if instantiate has not been
            // called. The FileProvider authority is the package name, so the manifest's provider
            // must declare exactly that authority.
            checkInstantiated()
            return try {
                val file = instance!!.createLogFile(tmpFileName)
                if (file != null) {
                    FileProvider.getUriForFile(instance!!.context, instance!!.context.packageName, file)
                } else {
                    null
                }
            } catch (e: NullPointerException) {
                // A NullPointerException from getUriForFile is logged and rethrown as an
                // IllegalStateException that points at the missing provider declaration.
                AndroidLog.error(TAG, "", e)
                throw IllegalStateException("You need to add the <provider> tag to your AndroidManifest. See: https://developer.android.com/reference/android/support/v4/content/FileProvider.html", e)
            }

        }

        /**
         * Get [java.io.FilenameFilter] to filter for debug-log files
         */
        @JvmStatic
        val filenameFilter: FilenameFilter
            get() = FilenameFilter { dir, filename -> filename.startsWith("protokoll_") }

        @JvmStatic
        fun collectAppInfo(context: Context) {
            val packageManager = context.packageManager
            try {
                val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
                val info = packageManager.getApplicationInfo(packageInfo.packageName, 0)
                // Read through PackageInfoCompat, so the long version code is available on older
                // platform levels as well.
                val code = PackageInfoCompat.getLongVersionCode(packageInfo)
                val applicationName: CharSequence? = info?.let { packageManager.getApplicationLabel(it) }

                // Invisible characters are stripped from the label before it is stored.
                putEntry("App Name", applicationName?.toString()?.let { DeviceUtils.removeInvisibleChars(it) })
                putEntry("Package", packageInfo.packageName)
                putEntry("Version", DeviceUtils.getAppVersionName(context) + ". Code " + code)
            } catch (e: PackageManager.NameNotFoundException) {
                AndroidLog.error(TAG, "", e)
            }

            putEntry("DeviceModel", DeviceUtils.deviceName)
            putEntry("Android", Build.VERSION.RELEASE + " SDK " + Build.VERSION.SDK_INT)
            putEntry("Fingerprint", Build.FINGERPRINT)
            putEntry("Build", Build.DISPLAY)
            putEntry("Hardware", Build.HARDWARE)
            putEntry("Locale", Locale.getDefault().displayName)
            // Stored as a function and evaluated whenever the table is written.
            putLazyEntry("DarkMode", context, ::getDarkModeStatusString)
        }

        @JvmStatic
        fun putLazyEntry(key: String, context: Context, valueFunction: (Context) -> String) {
            // Does nothing before instantiate; an existing key is replaced.
            FileLogger.instance?.entries?.set(key, DynamicEntry(context, valueFunction))
        }

        @JvmStatic
        fun putEntry(key: String, value: String?) {
            // Does nothing before instantiate; an existing key is replaced, and a null value later
            // prints as null.
            FileLogger.instance?.entries?.set(key, ValueEntry(value))
        }

        /**
         * Get a File of the default log file
         *
         * @return log file
         */
        @JvmStatic
        val defaultLogFile: File
            get() {
                // Called for its side effect of writing protokoll.txt. The same path is returned
                // whether or not the merge succeeded, and the IllegalStateException from
                // createLogUri propagates.
                createLogUri()
                return File(instance!!.context.filesDir, "protokoll.txt")
            }

        /**
         * Log an info message.
         *
         * @param tag Logger tag
         * @param message Message to log
         */
        @JvmStatic
        fun logInfo(tag: String?, message: String?) {
            logMessage(LogLevel.INFO, tag, message)
        }

        @JvmStatic
        fun logInfo(message: String?) {
            // Overloads without a tag use the class's simple name as the tag.
            logMessage(LogLevel.INFO, TAG, message)
        }

        /**
         * Log an info message with throwable
         *
         * @param tag Logger tag
         * @param message Message to log
         * @param throwable Throwable to log
         */
        @JvmStatic
        fun logInfo(tag: String?, message: String?, throwable: Throwable?) {
            logMessageWithThrowable(LogLevel.INFO, tag, message, throwable)
        }

        /**
         * Log an debug message.
         *
         * @param tag Logger tag
         * @param message Message to log
         */
        @JvmStatic
        fun logDebug(tag: String?, message: String?) {
            logMessage(LogLevel.DEBUG, tag, message)
        }

        /**
         * Log an debug message with throwable
         *
         * @param tag Logger tag
         * @param message Message to log
         * @param throwable Throwable to log
         */
        @JvmStatic
        fun logDebug(tag: String?, message: String?, throwable: Throwable?) {
            logMessageWithThrowable(LogLevel.DEBUG, tag, message, throwable)
        }

        /**
         * Log an warn message.
         *
         * @param tag Logger tag
         * @param message Message to log
         */
        @JvmStatic
        fun logWarn(tag: String?, message: String?) {
            logMessage(LogLevel.WARN, tag, message)
        }

        @JvmStatic
        fun logWarn(message: String?) {
            logMessage(LogLevel.WARN, TAG, message)
        }

        /**
         * Log an warn message with throwable
         *
         * @param tag Logger tag
         * @param message Message to log
         * @param throwable Throwable to log
         */
        @JvmStatic
        fun logWarn(tag: String?, message: String?, throwable: Throwable?) {
            logMessageWithThrowable(LogLevel.WARN, tag, message, throwable)
        }

        /**
         * Log an error message.
         *
         * @param tag Logger tag
         * @param message Message to log
         */
        @JvmStatic
        fun logError(tag: String?, message: String?) {
            logMessage(LogLevel.ERROR, tag, message)
        }

        /**
         * Log an error message with throwable
         *
         * @param tag Logger tag
         * @param message Message to log
         * @param throwable Throwable to log
         */
        @JvmStatic
        fun logError(tag: String?, message: String?, throwable: Throwable?) {
            logMessageWithThrowable(LogLevel.ERROR, tag, message, throwable)
        }

        /**
         * Process message for logging
         *
         * @param type LogLevel
         * @param tag Logger tag
         * @param message Message to log
         */
        private fun logMessage(type: LogLevel, tag: String?, message: String?) {
            // A null message is not dropped. It is reported at the same level with a substitute
            // message and an IllegalArgumentException, so the faulty call leaves a trace.
            if (message == null) {
                logMessageWithThrowable(type, tag, "Error in FileLog", IllegalArgumentException("No log message provided!"))
                return
            }
            val loggerFunction = FileLogger.singleArgLoggers[type]
            loggerFunction?.invoke(tag, message)
            // AndroidLog gets the call whenever the level has a mapped function; the file log gets
            // it only once an instance exists.
            FileLogger.instance?.sendToLogTask(type, tag, message)
        }

        /**
         * Process message with throwable for logging
         *
         * @param type LogLevel
         * @param tag Logger tag
         * @param message Message to log
         * @param throwable Throwable to log
         */
        private fun logMessageWithThrowable(type: LogLevel, tag: String?, message: String?, throwable: Throwable?) {
            var message = message
            // The recursion stops after one level because the inner call passes a non-null
            // message. Without a throwable there is nothing more to record; with one, it is still
            // logged under a placeholder message.
            if (message == null) {
                logMessageWithThrowable(type, tag, "Error in FileLog", IllegalArgumentException("No log message provided!"))

                if (throwable == null) {
                    return
                }
                message = "No log message"
            }

            val loggerFunction = FileLogger.throwableLoggers[type]
            loggerFunction?.invoke(tag, message, throwable)
            FileLogger.instance?.sendToLogTask(type, tag, message, throwable)
        }

        /**
         * The names under which the app's classes log; each one logs at its level, with or without
         * a throwable.
         */
        private fun logAt(type: LogLevel, tag: String?, message: String?, throwable: Throwable?) {
            // Routes by whether a throwable was given, so every alias below shares the
            // null-message handling of logMessage and logMessageWithThrowable.
            if (throwable == null) logMessage(type, tag, message) else logMessageWithThrowable(type, tag, message, throwable)
        }


        @JvmStatic @JvmOverloads fun debug(tag: String?, message: String?, throwable: Throwable? = null) = logAt(LogLevel.DEBUG, tag, message, throwable)
        @JvmStatic @JvmOverloads fun d(tag: String?, message: String?, throwable: Throwable? = null) = logAt(LogLevel.DEBUG, tag, message, throwable)
        @JvmStatic @JvmOverloads fun D(tag: String?, message: String?, throwable: Throwable? = null) = logAt(LogLevel.DEBUG, tag, message, throwable)
        @JvmStatic @JvmOverloads fun log(tag: String?, message: String?, throwable: Throwable? = null) = logAt(LogLevel.DEBUG, tag, message, throwable)
        @JvmStatic @JvmOverloads fun logDebugWithThrowable(tag: String?, message: String?, throwable: Throwable? = null) = logAt(LogLevel.DEBUG, tag, message, throwable)

        @JvmStatic @JvmOverloads fun info(tag: String?, message: String?, throwable: Throwable? = null) = logAt(LogLevel.INFO, tag, message, throwable)
        @JvmStatic @JvmOverloads fun logInfoWithTag(tag: String?, message: String?, throwable: Throwable? = null) = logAt(LogLevel.INFO, tag, message, throwable)
        @JvmStatic @JvmOverloads fun logInfoWithThrowable(tag: String?, message: String?, throwable: Throwable? = null) = logAt(LogLevel.INFO, tag, message, throwable)
        @JvmStatic @JvmOverloads fun infoWithException(tag: String?, message: String?, throwable: Throwable? = null) = logAt(LogLevel.INFO, tag, message, throwable)

        @JvmStatic @JvmOverloads fun warning(tag: String?, message: String?, throwable: Throwable? = null) = logAt(LogLevel.WARN, tag, message, throwable)
        @JvmStatic @JvmOverloads fun warn(tag: String?, message: String?, throwable: Throwable? = null) = logAt(LogLevel.WARN, tag, message, throwable)
        @JvmStatic @JvmOverloads fun w(tag: String?, message: String?, throwable: Throwable? = null) = logAt(LogLevel.WARN, tag, message, throwable)
        @JvmStatic @JvmOverloads fun W(tag: String?, message: String?, throwable: Throwable? = null) = logAt(LogLevel.WARN, tag, message, throwable)
        @JvmStatic @JvmOverloads fun logWarning(tag: String?, message: String?, throwable: Throwable? = null) = logAt(LogLevel.WARN, tag, message, throwable)
        @JvmStatic @JvmOverloads fun logWarnWithTag(tag: String?, message: String?, throwable: Throwable? = null) = logAt(LogLevel.WARN, tag, message, throwable)
        @JvmStatic @JvmOverloads fun logWarnWithThrowable(tag: String?, message: String?, throwable: Throwable? = null) = logAt(LogLevel.WARN, tag, message, throwable)
        @JvmStatic @JvmOverloads fun warnWithException(tag: String?, message: String?, throwable: Throwable? = null) = logAt(LogLevel.WARN, tag, message, throwable)

        @JvmStatic @JvmOverloads fun error(tag: String?, message: String?, throwable: Throwable? = null) = logAt(LogLevel.ERROR, tag, message, throwable)
        @JvmStatic @JvmOverloads fun E(tag: String?, message: String?, throwable: Throwable? = null) = logAt(LogLevel.ERROR, tag, message, throwable)
        @JvmStatic @JvmOverloads fun logErrorWithThrowable(tag: String?, message: String?, throwable: Throwable? = null) = logAt(LogLevel.ERROR, tag, message, throwable)
        @JvmStatic @JvmOverloads fun logException(tag: String?, message: String?, throwable: Throwable? = null) = logAt(LogLevel.ERROR, tag, message, throwable)
        @JvmStatic @JvmOverloads fun logThrowable(tag: String?, message: String?, throwable: Throwable? = null) = logAt(LogLevel.ERROR, tag, message, throwable)
        @JvmStatic @JvmOverloads fun errorWithException(tag: String?, message: String?, throwable: Throwable? = null) = logAt(LogLevel.ERROR, tag, message, throwable)

        /**
         * Read the entries and the contents of all log files.
         *
         * @return the entries followed by the content of the log files
         */
        @JvmStatic
        fun readAllLogs(): MutableList<String> {
            // Needs instantiate to have run, because instance!! is dereferenced. Any IOException
            // discards everything gathered so far and returns an empty list.
            try {
                val result = mutableListOf<String>()
                val files = logFiles

                instance!!.dumpEntries(result)

                // Files are read in name order, so the timestamped files come out oldest first,
                // after the table.
                for (file in files) {
                    val bufferedReader = openReader(file!!)
                    readLine(bufferedReader, result)
                    bufferedReader.close()
                }

                return result
            } catch (e: IOException) {
                return mutableListOf()
            }

        }

        /**
         * Read log contents from file.
         *
         * @param logFile the file to read
         * @return the content of the passed file
         */
        @JvmStatic
        fun readLogFile(logFile: File): MutableList<String> {
            // Returns an empty list if the file cannot be opened or read.
            try {
                val result = mutableListOf<String>()
                val bufferedReader = openReader(logFile)

                readLine(bufferedReader, result)
                bufferedReader.close()

                return result
            } catch (e: IOException) {
                return mutableListOf()
            }

        }

        /**
         * Get a default entry to align the text.
         *
         * @param entryNameLength
         * @param maxLength
         * @return default entry string for text alignment
         */
        private fun padding(entryNameLength: Int, maxLength: Int): String {
            val s = StringBuilder()
            // The +1 leaves at least one space after the colon of the longest key; a key longer
            // than maxLength makes the count negative, and no spaces are added.
            var numSpaceToAdd = maxLength - entryNameLength + 1
            while (numSpaceToAdd > 0) {
                s.append(" ")
                numSpaceToAdd--
            }
            return s.toString()
        }

        /**
         * Get a File of the default logfiles.
         *
         * @return array of log files, sorted by name
         */
        @JvmStatic
        val logFiles: Array<File?>
            get() {
                // Returns an empty array when no instance exists, or when listFiles returns null
                // because the directory cannot be listed.
                val filesDir = FileLogger.instance?.context?.filesDir
                return filesDir?.listFiles(filenameFilter)?.apply {
                    sortByName(this)
                } ?: emptyArray()
            }

        private fun sortByName(files: Array<File?>) {
            // Plain string comparison of names; with fixed-width timestamps this matches
            // chronological order.
            Arrays.sort(files) { file, file1 -> file?.name!!.compareTo(file1?.name.toString()) }
        }

        /**
         * Checks if the FileLogger has been instantiated.
         * Throws an IllegalStateException otherwise
         */
        private fun checkInstantiated() {
            // check throws IllegalStateException with this message when instance is null.
            check(instance != null) { FileLogger::class.java.simpleName + " is not instantiated, call " + FileLogger::class.java.simpleName + ".instantiate(context) in your Application class" }
        }

        /**
         * Looks for current log file.
         * If file larger than max log size, or no file present, returns default logfile name.
         *
         * @return current log file
         */
        @JvmStatic
        fun getCurrentLogFile(): File {
            checkInstantiated()

            val logFiles = FileLogger.logFiles

            // Two or more files start the cleanup task before the choice is made; the scan below
            // still uses the list taken before cleanup.
            if (logFiles.size >= 2) {
                startCleanupTask()
            }

            // Returns the first file in name order that is under the size limit, which is the
            // oldest one with room. Only when every file is too large, or none exist, is a new
            // timestamped name returned, and that file is not created here.
            for (logFile in logFiles) {
                if (logFile != null && !FileLogger.isTooLarge(logFile)) {
                    return logFile
                }
            }

            return File(FileLogger.instance?.context?.filesDir, FileLogger.instance!!.buildFileName())
        }

        /**
         * Creates a new instance if FileLogger does not exist yet.
         *
         * @return instance of FileLogger
         */
        @JvmStatic
        @Synchronized
        fun instantiate(context: Context, appMetaDataProvider: SupportDataBuilder): FileLogger {
            // Synchronized so two threads cannot both construct an instance. The constructor
            // stores itself in instance, so the new object needs no assignment here, and later
            // calls return the existing instance and ignore their arguments.
            if (FileLogger.instance == null) {
                FileLogger(context, appMetaDataProvider)
            }

            return FileLogger.instance!!
        }
    }
}
