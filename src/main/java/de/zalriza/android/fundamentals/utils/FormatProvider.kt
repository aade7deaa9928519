package de.zalriza.android.fundamentals.utils

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Hands out date formats for a pattern, in the device's locale. Each call gives a new format,
 * since a DateFormat must not be shared between threads.
 */
class FormatProvider private constructor() {

    fun getDateFormat(pattern: String): DateFormat = SimpleDateFormat(pattern, Locale.getDefault())

    companion object {
        private val instance = FormatProvider()

        @JvmStatic
        fun getInstance(): FormatProvider = instance
    }
}
