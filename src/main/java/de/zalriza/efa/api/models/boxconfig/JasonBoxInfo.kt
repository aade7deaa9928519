/*
 * Simple XML mapping of a namespaced BoxInfo element, with a required Name and optional hardware,
 * version, revision, serial, locale, lab and update fields plus repeated Flag entries. buildType,
 * provider and providerName carry no annotation, so only the constructors set them. toBoxVersion
 * passes the Version and Revision texts to BoxVersion.parse, and getFormattedSerial renders the
 * serial for display.
 */
package de.zalriza.efa.api.models.boxconfig

import util.Preconditions
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Root(name = "BoxInfo")
@Namespace(reference = "http://updateinfo.example/updatecheck/")
class JasonBoxInfo() {

    @field:Element(name = "Name", required = true)
    var name = ""
        private set
    @field:Element(name = "HW", required = false)
    private var hw: String? = null
    @field:Element(name = "Version", required = false)
    private var _version: String? = null
    @field:Element(name = "Revision", required = false)
    private var revision: String? = null
    @field:Element(name = "Serial", required = false)
    var serial: String? = null
        private set
    @field:Element(name = "OEM", required = false)
    private var oem: String? = null
    @field:Element(name = "Lang", required = false)
    private var lang: String? = null
    @field:Element(name = "Country", required = false)
    private var country: String? = null
    @field:Element(name = "Annex", required = false)
    private var annex: String? = null
    @field:Element(name = "Lab", required = false)
    private var lab: String? = null
    /**
     * Inline means each Flag element sits directly under BoxInfo with no wrapping element; if
     * there are none, flag stays null.
     */
    @field:ElementList(
        entry = "Flag", inline = true, name = "Flag",
        required = false
    )
    private var flag: List<String>? = null
    @field:Element(name = "UpdateConfig", required = false)
    private var updateConfig: Int? = null
    private var buildType: String? = null
    private var provider: String? = null
    private var providerName: String? = null

    constructor(
        name: String,
        hw: String?,
        version: String?,
        revision: String?,
        serial: String?,
        oem: String?,
        lang: String?,
        country: String?,
        annex: String?,
        lab: String?,
        flag: List<String>?,
        updateConfig: Int?,
        buildType: String?,
        provider: String?,
        providerName: String?
    ) : this() {
        this.name = name
        this.hw = hw
        _version = version
        this.revision = revision
        this.serial = serial
        this.oem = oem
        this.lang = lang
        this.country = country
        this.annex = annex
        this.lab = lab
        // Takes its own list, so this instance does not share the caller's list.
        this.flag = flag?.toList()
        this.updateConfig = updateConfig
        this.buildType = buildType
        this.provider = provider
        this.providerName = providerName
    }

    /**
     * Copy constructor that goes through the full constructor, so the copy gets its own flag list.
     */
    constructor(jasonBoxInfo: JasonBoxInfo) : this(
        jasonBoxInfo.name,
        jasonBoxInfo.hw,
        jasonBoxInfo._version,
        jasonBoxInfo.revision,
        jasonBoxInfo.serial,
        jasonBoxInfo.oem,
        jasonBoxInfo.lang,
        jasonBoxInfo.country,
        jasonBoxInfo.annex,
        jasonBoxInfo.lab,
        jasonBoxInfo.flag,
        jasonBoxInfo.updateConfig,
        jasonBoxInfo.buildType,
        jasonBoxInfo.provider,
        jasonBoxInfo.providerName
    ) {
    }

    // Splits the serial into colon-separated pairs of characters
    fun getFormattedSerial(): String {
        // A null or empty serial gives "", and "A1B2C3" gives "A1:B2:C3".
        return serial?.takeIf { it.isNotEmpty() }?.let {
            StringBuilder().apply {
                var position = 0
                while (position < it.length) {
                    if (position != 0) append(":")
                    append(it, position, position + 2)
                    position += 2
                }
            }.toString()
        } ?: ""
    }

    /**
     * Needs Version, because a null value cannot get past the !! below. A missing Revision becomes
     * "", which applyRevision skips, and isRelease follows whether Version contains '-'.
     */
    fun toBoxVersion(): BoxVersion {
        Preconditions.checkNotNull(_version, "_version")
        return BoxVersion.parse(_version!!, revision ?: "")
    }

    override fun toString(): String {
        return "JasonBoxInfo{" +
                "name='" + name + '\'' +
                ", hw='" + hw + '\'' +
                ", version='" + _version + '\'' +
                ", revision='" + revision + '\'' +
                ", serial='" + serial + '\'' +
                ", oem='" + oem + '\'' +
                ", lang='" + lang + '\'' +
                ", country='" + country + '\'' +
                ", annex='" + annex + '\'' +
                ", lab='" + lab + '\'' +
                ", flag=" + flag +
                ", updateConfig=" + updateConfig +
                ", buildType=" + buildType +
                ", provider=" + provider +
                ", providerName=" + providerName +
                '}'
    }
}
