/*
 * Formats one log entry as text: a timestamp, the level prefix, the tag, the message, then the
 * throwable with its cause chain and stack frames, ending in a newline. format delegates to
 * buildLine, which uses the companion's appendThrowable for the exception part. The timestamp is
 * read when format is called, not when the record is constructed.
 */
package app.logviewer

import de.zalriza.android.fundamentals.utils.FormatProvider

import java.text.DateFormat

class LogRecord(
    private val logType: LogLevel,
    private val tag: String?,
    private val message: String?,
    private val exception: Throwable?
) {

    companion object ThrowableFormatter {

        /**
         * Walks the cause chain starting at throwable, putting each throwable on a new line as
         * class name and message, with every frame on its own tab-indented " at " line; a null
         * throwable appends nothing.
         */
        @JvmStatic
        fun appendThrowable(builder: StringBuilder, throwable: Throwable?) {
            var t = throwable
            while (t != null) {
                // True for every link after the first, so only causes get the "caused by: "
                // prefix.
                val uncaughtException = t !== throwable
                builder.append("\n")
                if (uncaughtException) {
                    builder.append("caused by: ")
                }
                builder.append(t.javaClass.name)
                    .append(": ")
                    .append(t.message)

                val elements = getStackTraceElements(t)
                for (element in elements) {
                    builder.append("\n")
                        .append("\t at ")
                        .append(element.toString())
                }

                t = t.cause
            }
        }

        /**
         * Gives an empty array when the trace is null or reading it throws NullPointerException,
         * so the loop above needs no null check.
         */
        private fun getStackTraceElements(throwable: Throwable): Array<StackTraceElement> {
            var stackTrace: Array<StackTraceElement>?
            try {
                stackTrace = throwable.stackTrace
            } catch (e: NullPointerException) {
                stackTrace = null
            }
            if (stackTrace == null) {
                stackTrace = arrayOf()
            }
            return stackTrace
        }
    }

    private val dateFormat: DateFormat = FormatProvider
        .getInstance()
        .getDateFormat("MM-dd HH:mm:ss.SSS: ")

    private fun buildLine(
        type: LogLevel,
        tag: String?,
        message: String?,
        exception: Throwable?
    ): String {
        val builder = StringBuilder()

        // For example, with ERROR, tag "Net" and message "timeout", this yields the timestamp
        // followed by "E/Net: timeout"; StringBuilder writes a null tag or null message as "null".
        builder.append(dateFormat.format(System.currentTimeMillis()))
        builder.append(type.typeString)
        builder.append(tag)
        builder.append(": ")
        builder.append(message)
        appendThrowable(builder, exception)
        builder.append("\n")

        return builder.toString()
    }

    fun format() = buildLine(logType, tag, message, exception)
}
