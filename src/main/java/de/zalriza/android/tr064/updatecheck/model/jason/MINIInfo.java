/*
 * Holds the descriptive fields of a MINI device (hardware, version, serial, OEM, language and
 * minid version) as optional strings that Simple XML fills from or writes to the update-check
 * namespace. MiniFirmwareUpdateCheck embeds it as its MiniInfo child, and that field's element
 * name, not the MINIInfo root name here, is the tag shown in the sample.
 */
package de.zalriza.android.tr064.updatecheck.model.jason;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * MINIInfo data element. Is intended for use with
 * <a href="http://simple.sourceforge.net/">Simple XML</a> for easy parsing. <br />
 * <br />
 * <b>XML-Sample:</b><br />
 * <code><pre>
 *      &lt;MiniInfo&gt;
 *          &lt;MinidVersion&gt;0.9&lt;/MinidVersion&gt;
 *          &lt;HW&gt;99&lt;/HW&gt;
 *          &lt;Version&gt;20&lt;/Version&gt;
 *          &lt;Serial&gt;0000000000000000&lt;/Serial&gt;
 *          &lt;OEM&gt;avm&lt;/OEM&gt;
 *          &lt;Lang&gt;de&lt;/Lang&gt;
 *      &lt;/MiniInfo&gt;<br />
 * </pre></code>
 */
@Namespace(reference = "http://jason.zalriza.de/updatecheck/")
@Root(name = "MINIInfo")
public class MINIInfo {

    /**
     * Every field is a String, so values such as the sample's 0.9 or 20 are kept as written and
     * never parsed into numbers. Compared as text, "9" sorts after "20".
     */
    @Element(name = "HW", required = false)
    private String hw;

    @Element(name = "Version", required = false)
    private String version;

    @Element(name = "Serial", required = false)
    private String serial;

    @Element(name = "OEM", required = false)
    private String oem;

    @Element(name = "Lang", required = false)
    private String lang;

    /**
     * XML names are case-sensitive, so only the exact tag MinidVersion fills this field; a missing
     * tag leaves it null.
     */
    @Element(name = "MinidVersion", required = false)
    private String minidVersion;

    public String getHw() {
        return hw;
    }

    public void setHw(String hw) {
        this.hw = hw;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getOem() {
        return oem;
    }

    public void setOem(String oem) {
        this.oem = oem;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getMinidVersion() {
        return minidVersion;
    }

    public void setMinidVersion(String minidVersion) {
        this.minidVersion = minidVersion;
    }
}
