/*
 * Builds one HTML string by appending tags to a single shared buffer, so calls must come in
 * document order: beginDocument, then titles and change lists, then endDocument, then toString to
 * read the text.
 */
package changelog

import android.content.res.Resources
import app.resources.R

/**
 * This class is a builder for the HTML document created for displaying the Changelogs within the app.
 */
class ChangelogHtmlBuilder(private val resources: Resources) {
    private val builder = StringBuilder()

    private fun appendItems(changes: List<String>) {
        changes.forEach { change ->
            builder.append("<li>").append(change).append("</li>")
        }
    }

    /**
     * An empty list still yields an empty "<ul></ul>" pair.
     */
    fun appendChangeList(changes: List<String>) {
        builder.append("<ul>")
        appendItems(changes)
        builder.append("</ul>")
    }

    fun endDocument() {
        builder.append("</body></html>")
    }

    fun beginDocument(css: String) {
        builder.append("<html><head><style type=\"text/css\">").append(css)
            .append("</style></head><body>")
    }

    fun appendTitle(version: String) {
        builder.append("<h1>").append(resources.getString(R.string.changelog_release, version))
            .append("</h1>")
    }

    /**
     * Returns whatever has been appended so far, so calling it before endDocument gives an
     * unfinished document.
     */
    override fun toString(): String {
        return builder.toString()
    }
}
