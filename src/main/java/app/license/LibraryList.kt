/*
 * Maps the "libraries" XML root to its inline, required list of library entries.
 */
package app.license

import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "libraries")
class LibraryList(
    @field:ElementList(entry = "library", inline = true, required = true)
    var librariesList: List<OpenSourceLibrary>? = null
)
