/*
 * Masks sensitive values in logged HTTP traffic: JSON bodies, tag-delimited bodies, the sid query
 * parameter and authorization headers. Body functions apply each RedactionRule in turn to the
 * previous result and return the body untouched when there are no rules or no body.
 */
package log.redact

import app.network.TextNormalizer

import com.google.gson.Gson
import com.google.gson.JsonElement

import okhttp3.HttpUrl

object LogRedactor {
    @JvmStatic
    fun redactBodyVars(body: String?, varsToFilter: Set<RedactionRule>?): String? = if (!varsToFilter.isNullOrEmpty() && !body.isNullOrEmpty()) {
        try {
            var json: JsonElement = Gson().fromJson(body, JsonElement::class.java)
            varsToFilter.forEach { json = it.redact(json) }
            json.toString()
        } catch (e: Exception) {
            "error parsing body: ${e.message}"
        }
    } else {
        body
    }

    @JvmStatic
    fun redactUrl(url: HttpUrl?): String = url
        ?.takeIf { it.queryParameter("sid") != null }
        ?.newBuilder()
        ?.removeAllQueryParameters("sid")
        ?.addQueryParameter("sid", "SECRET")
        ?.build()
        ?.toString()
        ?: url.toString()

    @JvmStatic
    fun redactHeaders(headersMultimap: Map<String, List<String>>): Map<String, List<String>> =
        headersMultimap.takeIf { it.containsKey("authorization") }
            ?.mapValues { (key, values) ->
                if (key == "authorization") {
                    values.map { header ->
                        if (header.trimStart().startsWith("AVM-SID")) "AVM-SID SECRET" else header
                    }
                } else {
                    values
                }
            }
            ?: headersMultimap

    @JvmStatic
    fun redactBodyTags(body: String?, tagsToFilter: Set<RedactionRule>?): String? = if (!tagsToFilter.isNullOrEmpty() && !body.isNullOrEmpty()) {
        // XML entities are unescaped before the rules search for tags.
        tagsToFilter.fold(TextNormalizer.unescapeXml(body)) { normalizedBody, rule ->
            rule.redactText(normalizedBody)
        }
    } else {
        body
    }
}
