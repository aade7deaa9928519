package mac

import java.util.Locale

/**
 * Normalizes a string by removing all colon separators and converting to uppercase.
 *
 * @return the string in uppercase without colons
 */
fun String.normalize() = this.replace(":", "").uppercase(Locale.US)
