/*
 * Defines two name orders and builds one display string from first and last name in the chosen
 * order, falling back to a display name when both parts are empty. parse turns a stored string
 * into a constant, logging any failure and returning FIRSTNAME_LASTNAME instead.
 */
package app.contacts

import de.zalriza.android.fundamentals.logger.FileLogger

enum class NameFormat {
    FIRSTNAME_LASTNAME,
    LASTNAME_FIRSTNAME,
    ;

    /**
     * Formats first and last name according to the selected order.
     * If neither name part is available, the display name is used.
     */
    fun formatName(firstName: String?, lastName: String?, displayName: String?): String {
        val resolvedName = when (this) {
            FIRSTNAME_LASTNAME -> if (firstName.isNullOrEmpty()) {
                lastName
            } else {
                firstName + (if (lastName.isNullOrEmpty()) "" else " $lastName")
            }
            LASTNAME_FIRSTNAME -> if (lastName.isNullOrEmpty()) {
                firstName
            } else {
                // Example: lastName "Doe" and firstName "Jane" give "Doe, Jane"; an empty first
                // name gives just "Doe".
                lastName + (if (firstName.isNullOrEmpty()) "" else ", $firstName")
            }
        }

        // An empty result becomes null so the elvis can pick displayName, or an empty string when
        // that is null too.
        val fixName = if (resolvedName.isNullOrEmpty()) null else resolvedName
        return fixName ?: displayName.orEmpty()
    }

    companion object {
        private val defaultFormat = FIRSTNAME_LASTNAME

        /**
         * valueOf needs the exact, case-sensitive constant name, so "firstname_lastname" falls to
         * the default.
         */
        fun parse(value: String): NameFormat = try {
            valueOf(value)
        } catch (e: Exception) {
            FileLogger.log("ContactFormat", "Error while parsing String to ContactFormat, returning default value.", e)
            default
        }

        val default: NameFormat
            get() = defaultFormat
    }
}
