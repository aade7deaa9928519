/*
 * Highlights each case-insensitive, literal occurrence of a search query inside an object's String
 * properties. It does this by writing coloured spannables into the paired mutable properties from
 * the emphasizeableByNormalProperties map. filterSearchableProperties picks the plain properties
 * whose value contains the query, and its result can be passed to emphasizeProperties to write the
 * highlights. clearEmphasizeableProperties resets every paired property to null.
 */
package de.zalriza.android.fritzapp.contacts.search

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import java.util.regex.Pattern
import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KProperty0

interface Emphasizeable: EmphasizeableByNormalProperties {

    /**
     * Each paired property is set to null through reflection, so a view bound to it falls back to
     * the plain text.
     */
    fun clearEmphasizeableProperties() {
        emphasizeableByNormalProperties.forEach { (_, emphasizeable) ->
            emphasizeable.setter.call(null)
        }
    }

    /**
     * The property is written only when at least one match is found, so a miss leaves any earlier
     * value in place. For example, "Anna Berg" with query "an" gets one span over characters 0 to
     * 2.
     */
    private fun emphasize(property: KMutableProperty0<*>, originalText: String, queryText: String, textColor: Int) {
        // The query is matched literally, not as a regular expression.
        val pattern = Pattern.compile(Pattern.quote(queryText), Pattern.CASE_INSENSITIVE)
        val matcher = pattern.matcher(originalText)
        val spannable = SpannableStringBuilder(originalText)
        var foundSubstring = false
        while (matcher.find()) {
            spannable.setSpan(
                ForegroundColorSpan(textColor),
                matcher.start(),
                matcher.end(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            foundSubstring = true
        }
        if (foundSubstring) property.setter.call(spannable)
    }

    fun emphasizeProperties(normalProperties: List<KProperty0<*>>, queryText: String, textColor: Int) {
        // An empty query returns at once and emphasizes nothing.
        if (queryText.isEmpty()) return
        normalProperties.forEach { normalProperty ->
            val emphasizeableProperty = normalProperty.searchNormalProperty()
            emphasize(emphasizeableProperty, normalProperty.get().toString(), queryText, textColor)
        }
    }

    /**
     * Looks up the emphasizeable property that belongs to this normal property.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> KProperty0<T>.searchNormalProperty(): KMutableProperty0<T> {
        // Throws NullPointerException when this property is not a key of the map.
        return emphasizeableByNormalProperties[this] as? KMutableProperty0<T> ?: throw NullPointerException("Normal property '$this' not found.")
    }

    /**
     * Keeps the keys whose current value is a String containing the query, ignoring case. A
     * non-String value, including null, throws NotImplementedError. An empty query keeps every
     * String property.
     */
    fun filterSearchableProperties(queryText: String): List<KProperty0<*>> {
        return emphasizeableByNormalProperties
            .keys
            .filter { normalProperty ->
                normalProperty.get()
                    .takeIf {
                        it is String
                    }?.let { it as String }?.contains(queryText, ignoreCase = true) ?: throw NotImplementedError("Unsupported property of type '$normalProperty'.")
            }
    }
}
