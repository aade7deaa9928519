/*
 * Maps a DS-Lite status reply; strict mode makes unknown child elements fail parsing, and the
 * required integer status is visible only through toString.
 */
package de.zalriza.efa.api.models.wanconfiguration

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "X_AVM_DE_GetDsliteStatus", strict = true)
class GetDsliteStatusResponse {

    @field:Element(name = "NewX_AVM_DE_DsliteStatus")
    private var active: Int = 0

    override fun toString(): String {
        return "GetDsliteStatusResponse{"+
                "active=$active"+
                "}"
    }
}
