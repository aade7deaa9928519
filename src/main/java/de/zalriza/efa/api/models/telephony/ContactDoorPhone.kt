/*
 * Maps an optional doorphone XML element with Simple XML; either child element may be absent, and
 * each getter turns a missing value into an empty string.
 */
package de.zalriza.efa.api.models.telephony

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "doorphone", strict = false)
class ContactDoorPhone internal constructor(
    @field:Element(name = "videoURL", required = false)
    private var rawVideoUrl: String? = null,
    @field:Element(name = "openkey", required = false)
    private var rawOpenKey: String? = null,
) {

    val openKey: String
        get() = rawOpenKey ?: ""

    val videoUrl: String
        get() = rawVideoUrl ?: ""
}
