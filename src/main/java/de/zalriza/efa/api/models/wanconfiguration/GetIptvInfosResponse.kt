/*
 * Maps an IPTV info reply with Simple XML and exposes its values only through toString; non-strict
 * mode skips unknown child elements.
 */
package de.zalriza.efa.api.models.wanconfiguration

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "X_AVM_DE_GetIPTVInfosResponse", strict = false)
class GetIptvInfosResponse {

    /**
     * This element is required, so a reply without it fails to parse, while a missing provider or
     * URL simply stays null.
     */
    @field:Element(name = "NewX_AVM_DE_IPTV_Enabled")
    private var enabled: Int = 0

    @field:Element(name = "NewX_AVM_DE_IPTV_Provider", required = false)
    private var provider: String? = null

    @field:Element(name = "NewX_AVM_DE_IPTV_URL", required = false)
    private var url: String? = null

    override fun toString(): String {
        return "GetIptvInfosResponse{"+
                "enabled=$enabled,"+
                " provider=$provider,"+
                " url=$url"+
                "}"
    }
}
