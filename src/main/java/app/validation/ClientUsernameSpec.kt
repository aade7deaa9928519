package app.validation

import util.Preconditions
import java.util.regex.Pattern

/**
 * Simple string syntax checker based on given restrictions.
 *
 *
 * To limit possible allowed characters,
 * pass a string containing a list of characters considered as allowed,
 * e.g. "abcdeABCDE0123456789-".
 *
 */
@Suppress("CanBeParameter")
open class ClientUsernameSpec @JvmOverloads constructor(
    val minChars: Int, val maxChars: Int,
    /** Attribute may be `null`. */
    val allowedChars: String? = null
) {

    private var allowedPattern: Pattern? = null

    init {
        Preconditions.checkInRange(minChars, "minChars", 0, Int.MAX_VALUE)
        // maxChars may not be below minChars, so padding and truncation never conflict.
        Preconditions.checkInRange(maxChars, "maxChars", minChars, Int.MAX_VALUE)
    }


    // Matches every character that is not in allowedChars; built once and cached.
    private fun compilePattern(): Pattern? {
        if(allowedPattern == null) {
            // A null or empty allowedChars builds no pattern, and every character is kept.
            allowedChars?.ifEmpty{ null }?.let { allowed ->
                StringBuilder("[^").also { sb ->
                    allowed.forEach {
                        // Each character is quoted so that characters such as ']', '-' or '^'
                        // count literally inside the class.
                        sb.append("\\Q").append(it).append("\\E")
                    }
                    sb.append("]")
                }.run {
                    allowedPattern = Pattern.compile(this.toString())
                }
            }
        }
        return allowedPattern
    }

    /**
     * Performs string cleaning from optionally set [allowedChars]
     * and truncation to [maxChars] or padding to [minChars]
     * according to length specification.
     *
     * @param s an input string to be cleaned within length constraints.
     * @param substitute
     * If [allowedChars] is set, and this substitute is
     * not considered as allowed, it is replaced by the last of the allowed characters.
     * The resulting character replaces characters that are not allowed
     * and is used as pad string up to [minChars].
     * If [allowedChars] is `null` or empty, this substitute is used as it is.
     *
     * @return The string `s` with cleaned characters and optionally adjusted to length limits.
     */
    fun sanitize(s: CharSequence?, substitute: Char): String {
        val s2 = s?.toString() ?: ""
        val replacement = allowedChars?.let {
            // If the substitute is not allowed, the last allowed character replaces it. With
            // allowed "ab" and '_', 'b' is used. An empty allowedChars falls back to the
            // substitute.
            if(!it.contains(substitute)) { it.lastOrNull() } else null
        } ?: substitute

        // Empty or null input skips the regex and is only padded to minChars.
        var result = if (s2.isNotEmpty()) {
            compilePattern()?.let { p ->
                p.matcher(s2).replaceAll(replacement.toString())
            } ?: s2
        } else s2

        val len = result.length
        // With min 2, max 4, allowed "ab" and '_', "axyzbq" becomes "abbbbb", then "abbb". "a"
        // pads to "ab".
        result = if (len > maxChars) {
            result.substring(0, maxChars)
        }
        else {
            // padEnd may also be used if len == minChars
            result.padEnd(minChars, replacement)
        }
        return result
    }


    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        val spec = other as? ClientUsernameSpec
        return (spec != null) &&
                (this.minChars == spec.minChars) &&
                (this.maxChars == spec.maxChars) &&
                (this.allowedChars == spec.allowedChars)
    }

    override fun hashCode(): Int {
        var result = 17
        result = 37 * result + minChars
        result = 37 * result + maxChars
        // A null allowedChars adds no term, which matches equals treating two nulls as equal.
        allowedChars?.let {
            result = 37 * result + it.hashCode()
        }
        return result
    }

    override fun toString(): String {
        return "StringSpecification{" +
                "minChars=" + minChars +
                ", maxChars=" + maxChars +
                ", allowedChars='" + allowedChars + '\''.toString() +
                '}'.toString()
    }
}
