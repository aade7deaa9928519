package de.zalriza.android.core.boxconnection

import kotlin.text.Regex

/**
 * DSL zur Erstellung von UserAgent-Strings.
 *
 * Hilft bei der Erstellung von User-Agent Strings. Bietet Sanitizer und Funktionen
 * zum Hinzufügen von Produkten und Kommentaren.
 */
internal class UserAgentBuilder {
    private val buffer = StringBuilder()

    private fun StringBuilder.appendSanitized(string: String): StringBuilder =
        append(invalidCharsRegex.replace(string, "-"))

    /**
     * Hängt einen Kommentar Block mit den übergebenen [args] an.
     *
     * Jeder Aufruf erzeugt einen eigenen Block.
     *
     * @return die [UserAgentBuilder] Instanz
     */
    fun addComment(vararg args: String): UserAgentBuilder =
        apply {
            if (args.isEmpty()) return@apply
            buffer.apply {
                // A space separates this block from earlier content, so the first entry never
                // starts with a blank.
                append(if (isNotEmpty()) " (" else "(")
                for (arg in args) {
                    // Only the first argument follows the opening parenthesis directly; each later
                    // one gets a "; " separator.
                    if (last() != '(') append("; ")
                    appendSanitized(arg)
                }
                append(")")
            }
        }

    /**
     * Ergänzt einen Produkt Identifikator zum Buffer.
     *
     * @return die [UserAgentBuilder] Instanz
     */
    fun addProduct(name: String, version: String): UserAgentBuilder =
        apply {
            buffer
                .apply { if (isNotEmpty()) append(" ") }
                .appendSanitized(name).append("/")
                .append(if (version.isNotEmpty()) version.replace(invalidCharsRegex, "-") else "-")
        }

    fun build(): String = buffer.toString()

    private companion object {
        // Any run of characters other than ASCII letters, digits and dots becomes a single dash,
        // e.g. "Fritz App 2" becomes "Fritz-App-2".
        val invalidCharsRegex = Regex("[^A-Za-z0-9.]+")
    }
}
