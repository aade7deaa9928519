/*
 * Maps a GetInfoResponse XML element through Simple XML and ignores unknown children, while the
 * three listed elements are required by default.
 */
package de.zalriza.efa.api.models.media

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "GetInfoResponse", strict = false)
class GetInfoResponse {
    @Element(name = "NewDVBCEnabled")
    private var enabled = 0

    @Element(name = "NewStationSearchStatus")
    private var searchState: String? = null

    @Element(name = "NewSearchProgress")
    private var progress = 0
}
