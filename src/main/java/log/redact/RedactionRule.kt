/*
 * Rewrites either a Gson tree or tag-delimited text so that values under the configured tag names
 * are wiped, hashed, or hashed piecewise as semicolon-separated ids. JSON is walked recursively
 * into fresh arrays and objects, leaving the input tree unmodified, while text is rewritten by
 * repeated string splicing. A rule with no tags passes input through unchanged.
 */
package log.redact

import hashing.Hasher

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

class RedactionRule(
    private val mode: RedactionMode,
    vararg arguments: String,
) {
    private val tags: List<String> = arguments.asList()

    private fun redactArray(element: JsonArray): JsonArray = JsonArray().apply {
        element.forEach {
            add(redact(it))
        }
    }

    private fun redactObject(element: JsonObject): JsonObject = JsonObject().apply {
        element.asMap().forEach { (key, value) ->
            val redactedValue = if (tags.contains(key)) {
                // Only primitives go through the mode; a matching object, array or JSON null
                // becomes "SECRET" even in hash modes.
                val redactedValue = (value as? JsonPrimitive)?.let { redactValue(it.asString) } ?: "SECRET"
                JsonPrimitive(redactedValue)
            } else {
                redact(value)
            }
            this.add(key, redactedValue)
        }
    }

    // Replaces the text between each matching opening tag and its closing tag with the redacted value.
    private fun redactTagContent(beginningOfOpeningTag: String, endOfOpeningTag: String, closingTag: String, input: String): String {
        var input = input
        var aktPos = 0
        while (aktPos < input.length) {
            val posOpen = input.indexOf(beginningOfOpeningTag, aktPos)
            if (posOpen < 0) {
                break
            }
            // Example "<a x>v</a>" with tag a: posOpen 0, posOpenClose 5, posClose 6, so "v" is
            // redacted and aktPos moves past the closing tag to continue after it.
            val posOpenClose = input.indexOf(endOfOpeningTag, posOpen) + 1
            val sb = StringBuilder()
            sb.append(input, 0, posOpenClose)
            val posClose = input.indexOf(closingTag, posOpenClose)
            // Empty content between the tags is left as is.
            if (posOpenClose < posClose) {
                val unfiltered = input.substring(posOpenClose, posClose)
                sb.append(redactValue(unfiltered))
            }
            if (posClose > -1) {
                aktPos = sb.length + closingTag.length
                sb.append(input.substring(posClose))
            } else {
                sb.append(input.substring(posOpenClose))
                aktPos = sb.length
            }
            input = sb.toString()
        }
        return input
    }

    private fun redactValue(value: String): String = when (mode) {
        // Empty values stay empty so a blank field remains visibly blank.
        RedactionMode.WIPE -> if (value.isEmpty()) "" else "SECRET"
        RedactionMode.HASH -> hashValue(value)
        RedactionMode.HASH_CLIENT_ID -> hashClientIds(value)
    }

    /**
     * Example "a;;b;" splits to a, empty, b after trailing blanks are dropped, giving
     * hash(a);;hash(b).
     */
    private fun hashClientIds(value: String): String = value
        .split(Regex(";"))
        .dropLastWhile { it.isEmpty() }
        .joinToString(";") { hashValue(it) }

    private fun hashValue(value: String): String = when {
        value.isEmpty() -> value
        else -> Hasher.hash(value)
    }

    fun redact(element: JsonElement): JsonElement = when {
        tags.isEmpty() -> element
        element is JsonObject -> redactObject(element)
        element is JsonArray -> redactArray(element)
        else -> element
    }

    fun redactText(input: String?): String? = when {
        tags.isEmpty() -> input
        input == null -> null
        else -> tags
            .filter { it.isNotEmpty() }
            .fold(input) { explanation, tagsToFilterInBody ->
                redactTagContent("<$tagsToFilterInBody", ">", "</$tagsToFilterInBody>", explanation)
            }
    }

    enum class RedactionMode {
        WIPE,
        HASH,
        HASH_CLIENT_ID,
    }
}
