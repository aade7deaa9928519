/*
 * Turns the XML changelog into HTML and shows it in a WebView inside an alert dialog. create calls
 * buildHtml, which calls readReleases to collect releases in file order. buildHtml then skips the
 * releases before the version set with showVersion and writes the rest through
 * ChangelogHtmlBuilder. showVersion must be called before create or buildHtml to have any effect.
 */
package changelog

import android.content.Context
import android.webkit.WebView
import androidx.annotation.XmlRes
import androidx.appcompat.app.AlertDialog
import org.xmlpull.v1.XmlPullParser

/**
 * Builds the dialog with the changes of the app's releases, read from an XML resource of
 * <release version="..."><change>...</change></release> entries, newest first. With [showVersion]
 * set, the releases from that version down are shown.
 */
class ChangelogDialogBuilder(private val context: Context, @XmlRes private val xmlRes: Int) {
    private var version: String? = null

    fun showVersion(version: String): ChangelogDialogBuilder = apply { this.version = version }

    private fun readReleases(): List<Pair<String, List<String>>> {
        val releases = mutableListOf<Pair<String, MutableList<String>>>()
        val parser = context.resources.getXml(xmlRes)
        try {
            // Walks every parse event, acting only on start tags; nextText reads a change's text
            // and moves to its end tag.
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType != XmlPullParser.START_TAG) continue
                when (parser.name) {
                    "release" -> releases.add(parser.getAttributeValue(null, "version") to mutableListOf())
                    "change" -> releases.lastOrNull()?.second?.add(parser.nextText())
                }
            }
        } finally {
            // Runs even when parsing throws, so the resource parser is always released.
            parser.close()
        }
        return releases
    }

    fun buildHtml(): String {
        val releases = readReleases()
        // Index of the release whose version equals the chosen one, where -1 (version unset or
        // absent) becomes 0, showing all. For example, with releases 3.1, 3.0 and 2.9 and version
        // 3.0, the index is 1, so 3.0 and 2.9 are shown.
        val first = releases.indexOfFirst { it.first == version }.coerceAtLeast(0)
        val html = ChangelogHtmlBuilder(context.resources)
        html.beginDocument(CSS)
        releases.drop(first).forEach { (release, changes) ->
            html.appendTitle(release)
            html.appendChangeList(changes)
        }
        html.endDocument()
        return html.toString()
    }

    fun create(): AlertDialog {
        val webView = WebView(context)
        // The HTML is passed as a string with no base URL, so it can't load relative files.
        webView.loadDataWithBaseURL(null, buildHtml(), "text/html", "utf-8", null)
        return AlertDialog.Builder(context)
            .setView(webView)
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }

    private companion object {
        const val CSS = "h1 { font-size: 1.2em; } li { margin-bottom: 0.3em; }"
    }
}
