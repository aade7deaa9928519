/*
 * Maps an XML BoxInfo element, whose children are all optional, into a JasonBoxInfo.
 * toJasonBoxInfo turns the raw build type string into three flags and an optional label, and
 * builds one formatted version from the major, minor, patch and build number parts. It logs the
 * error and returns null when that version cannot be built. Otherwise it copies the remaining
 * fields across unchanged.
 */
package app.events

import support.Logger
import de.zalriza.efa.api.models.boxconfig.BoxVersion
import de.zalriza.efa.api.models.boxconfig.JasonBoxInfo
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.NamespaceList
import org.simpleframework.xml.Root

/**
 * Declares two namespaces, with prefixes e and q, on the BoxInfo root element.
 */
@Root(name = "BoxInfo")
@NamespaceList(
    Namespace(reference = "http://updates.example/updateinfo", prefix = "e"),
    Namespace(reference = "http://updates.example/request", prefix = "q")
)
/**
 * Every element is optional, so a missing child keeps its default: an empty name, null strings, a
 * null flag list and an updateConfig of 0. Flag values appear as repeated inline Flag elements
 * with no wrapper element.
 */
class JuisBoxInfo(
    @field:Element(required = false, name = "Name")
    var name: String = "",
    @field:Element(required = false, name = "HW")
    var hw: String? = null,
    @field:Element(required = false, name = "Major")
    var major: String? = null,
    @field:Element(required = false, name = "Minor")
    var minor: String? = null,
    @field:Element(required = false, name = "Patch")
    var patch: String? = null,
    @field:Element(required = false, name = "Buildnumber")
    var buildNumber: String? = null,
    @field:Element(required = false, name = "Buildtype")
    var buildType: String? = null,
    @field:Element(required = false, name = "Serial")
    var serial: String? = null,
    @field:Element(required = false, name = "OEM")
    var oem: String? = null,
    @field:Element(required = false, name = "Lang")
    var lang: String? = null,
    @field:Element(required = false, name = "Country")
    var country: String? = null,
    @field:Element(required = false, name = "Annex")
    var annex: String? = null,
    @field:ElementList(required = false, name = "Flag", inline = true, entry = "Flag")
    var flag: List<String>? = null,
    @field:Element(required = false, name = "UpdateConfig")
    var updateConfig : Int = 0,
    @field:Element(required = false, name = "Provider")
    var provider : String? = null,
    @field:Element(required = false, name = "ProviderName")
    var providerName : String? = null,
) {

    // Returns null if major, minor, patch or buildNumber is null, or if fromParts or format2
    // throws. The error is logged only when a logger is given. Otherwise buildNumber is also
    // passed as revision, and the raw buildType is passed alongside the derived label.
    fun toJasonBoxInfo(logger: Logger?): JasonBoxInfo? {
        // Each flag compares the whole string exactly, so at most one flag is true. Any other
        // value, including null, leaves all three false. For example, "999" sets only
        // isBoxFriendlyVersion.
        val isBetaVersion = buildType == "1"
        val isBoxFriendlyVersion = buildType == "999"
        val isPackagedForProvider = buildType == "998"

        // Numeric build types 1001..1007 map to a label passed on as the build type
        val additionalBuildInfo =
            when (buildType) {
                "1001" -> "BETA"
                "1002" -> "RC"
                "1003" -> "DSL"
                "1004" -> "PHONE"
                "1005" -> "Lab"
                "1006" -> "TEST"
                "1007" -> "PLUS"
                else  -> null
            }

        // requireNotNull throws IllegalArgumentException for a missing part, and the catch below
        // turns that into a null result. The second format2 argument is false only when buildType
        // is "1".
        val boxVersion = try {
            BoxVersion.fromParts(
                major = requireNotNull(major),
                minor = requireNotNull(minor),
                patch = requireNotNull(patch),
                buildNumber = requireNotNull(buildNumber),
                isBetaVersion,
                isBoxFriendlyVersion,
                isPackagedForProvider
            ).format2(true, !isBetaVersion, true)
        } catch (e: Exception) {
            // The caught exception is kept as the cause, so the log shows whether a part was
            // missing or BoxVersion rejected it.
            logger?.logError(IllegalArgumentException("Failed to parse version from JUIS info", e))
            return null
        }

        return JasonBoxInfo(
            name = name,
            hw = hw,
            version = boxVersion,
            revision = buildNumber,
            serial = serial,
            oem = oem,
            lang = lang,
            country = country,
            annex = annex,
            lab = additionalBuildInfo,
            flag = flag,
            updateConfig = updateConfig,
            buildType = buildType,
            provider = provider,
            providerName = providerName,
        )
    }

    // Writes each field as key='value', so a null string field prints as 'null'; flag and
    // updateConfig are written without quotes.
    override fun toString(): String {
        return "JuisBoxInfo{" +
                "name='" + name + '\'' +
                ", hw='" + hw + '\'' +
                ", major='" + major + '\'' +
                ", minor='" + minor + '\'' +
                ", patch='" + patch + '\'' +
                ", buildnumber='" + buildNumber + '\'' +
                ", buildtype='" + buildType + '\'' +
                ", serial='" + serial + '\'' +
                ", oem='" + oem + '\'' +
                ", lang='" + lang + '\'' +
                ", country='" + country + '\'' +
                ", annex='" + annex + '\'' +
                ", flag=" + flag +
                ", updateConfig=" + updateConfig +
                ", provider='" + provider + '\'' +
                ", providername='" + providerName + '\'' +
                '}'
    }
}
