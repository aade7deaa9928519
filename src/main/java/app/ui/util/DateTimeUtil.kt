package app.ui.util

import android.content.Context
import android.text.format.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.JvmStatic

/**
 * Utility class for date and time formatting.
 */
object DateTimeUtil {
    /**
     * Formats a date/time according to the specified options.
     *
     * @param context The context used for format getters.
     * @param timestamp The timestamp in milliseconds.
     * @param formatOptions One or more format options to apply in order.
     *        Supported formats:
     *        - [DateFormatOption.DATE]
     *        - [DateFormatOption.TIME_SHORT]
     *        - [DateFormatOption.TIME_MEDIUM]
     * @return The formatted date/time string, with format parts separated by spaces.
     */
    @JvmStatic
    fun formatDateTime(
        context: Context,
        timestamp: Long,
        vararg formatOptions: DateFormatOption
    ): String {
        // At least one option is required; an empty call throws IllegalArgumentException.
        require(formatOptions.isNotEmpty())

        return buildString {
            // Parts follow the caller's order, and repeats are allowed. For example, (DATE,
            // TIME_SHORT) gives the long date, one space, then the short time.
            formatOptions.forEachIndexed { index, format ->
                when (format) {
                    DateFormatOption.DATE ->
                        append(
                            DateFormat.getLongDateFormat(context).format(Date(timestamp))
                        )

                    DateFormatOption.TIME_SHORT ->
                        append(
                            getTimeShortFormat(context).format(Date(timestamp))
                        )

                    DateFormatOption.TIME_MEDIUM ->
                        append(
                            getTimeMediumFormat(context).format(Date(timestamp))
                        )
                }
                // The separator goes only between parts, so there is never a trailing space.
                if (index < formatOptions.size - 1) {
                    append(" ")
                }
            }
        }
    }

    /**
     * A new formatter is built on every call, so changes to the locale or the 24-hour setting take
     * effect on the next format.
     */
    private fun buildDateFormat(
        context: Context,
        pattern24HId: Int,
        pattern12HId: Int,
        suffixEnabled: Boolean
    ): java.text.DateFormat {
        val locale: Locale = Locale.getDefault()
        val of24Hour = DateFormat.is24HourFormat(context)
        // French locale uses an 'h' separator for every format except the medium one
        if (locale.language == "fr" && pattern24HId != UiContextUnwrapper.PATTERN_24H_MEDIUM) {
            return SimpleDateFormat(
                if (of24Hour) "H'h'mm" else "h'h'mm",
                locale
            )
        }

        val baseSkeleton: String = context.getString(
            if (of24Hour) pattern24HId
            else pattern12HId
        )
        // The resource string is a skeleton, not a pattern; getBestDateTimePattern orders and
        // localizes its fields for the locale.
        var pattern: String = DateFormat.getBestDateTimePattern(locale, baseSkeleton)

        // Wrap the pattern in the 24-hour suffix format if enabled
        if (of24Hour && suffixEnabled) {
            // The suffix resource takes the pattern as a format argument, so it must contain a
            // placeholder for it. It applies only in 24-hour mode.
            pattern = context.getString(UiContextUnwrapper.SUFFIX_24H, pattern)
        }

        return SimpleDateFormat(pattern, locale)
    }

    /**
     * Returns a [java.text.DateFormat] for medium-length time representation.
     */
    @JvmStatic
    fun getTimeMediumFormat(context: Context): java.text.DateFormat =
        buildDateFormat(
            context,
            UiContextUnwrapper.PATTERN_24H_MEDIUM,
            UiContextUnwrapper.PATTERN_12H_MEDIUM,
            true
        )

    /**
     * Short times also get the 24-hour suffix when in 24-hour mode.
     */
    @JvmStatic
    fun getTimeShortFormat(context: Context): java.text.DateFormat =
        buildDateFormat(
            context,
            UiContextUnwrapper.PATTERN_24H_SHORT,
            UiContextUnwrapper.PATTERN_12H_SHORT,
            true
        )

    /**
     * Enumeration of supported date/time format options.
     */
    enum class DateFormatOption {
        /** Full date */
        DATE,
        /** Short time */
        TIME_SHORT,
        /** Medium time */
        TIME_MEDIUM
    }
}
