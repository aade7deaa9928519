package app.license

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * Representation of a single XML-defined open-source library entry.
 */
@Root(name = "library")
data class OpenSourceLibrary(
    @field:Attribute
    var name: String? = null,

    @field:Attribute
    var license: String? = null,

    @field:Element
    var author: String? = null,

    @field:Element
    var url: String? = null,

    @field:Element(required = false)
    var description: String? = null
)
