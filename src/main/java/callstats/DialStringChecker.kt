/*
 * Classifies dial strings: service codes starting with "**" plus at least one more character,
 * single dial characters, and one fixed code.
 */
package callstats

object DialStringChecker {

    fun isServiceCode(input: String): Boolean {
        return input.length > 2 && input.startsWith("**")
    }

    fun isDialChar(c: Char): Boolean {
        return "0123456789+*#".contains(c)
    }

    fun isSpecialCode(input: String): Boolean {
        return if (input.isEmpty()) {
            false
        } else input == "**##**1"
    }
}
