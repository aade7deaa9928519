/*
 * Maps the search progress number and the station search status text from a
 * GetSearchProgressResponse XML element, skipping any other children.
 */
package de.zalriza.efa.api.models.media

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "GetSearchProgressResponse", strict = false)
class GetSearchProgressResponse {
    @Element(name = "NewSearchProgress")
    private var progress = 0

    @Element(name = "NewStationSearchStatus")
    private var searchState: String? = null
}
