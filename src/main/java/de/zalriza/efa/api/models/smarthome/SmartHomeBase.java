/*
 * Collects the attributes and child elements shared by device and group entries, which Simple XML
 * fills directly since the class has no accessors. The six attributes and the present element are
 * required, so an entry lacking any of them fails to parse. Every other child is optional.
 */
package de.zalriza.efa.api.models.smarthome;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

@Element(required = false)
public abstract class SmartHomeBase {

    @Element(name = "alert", required = false)
    private Alert alert;

    @Element(name = "battery", required = false)
    private Integer battery;

    @Element(name = "blind", required = false)
    private Blind blind;

    /**
     * Inline, so button elements appear directly under the entry with no wrapping list element.
     */
    @ElementList(inline = true, name = "button", required = false)
    private List<Button> buttons;

    @Element(name = "colorcontrol", required = false)
    private ColorControl colorControl;

    @SuppressWarnings("FieldCanBeLocal")
    @Element(name = "etsiunitinfo", required = false)
    private EtsiUnitInfo etsiUnitInfo;

    @SuppressWarnings("FieldCanBeLocal")
    @Attribute(name = "fwversion")
    private String firmwareVersion;

    @Attribute(name = "functionbitmask")
    private int functionBitmask;

    @Element(name = "hkr", required = false)
    private Hkr hkr;

    @Element(name = "humidity", required = false)
    private Humidity humidity;

    @Attribute(name = "id")
    private int id;

    @Attribute(name = "identifier")
    private String identifier;

    /**
     * Separate from the battery element above: it reads a batterylow child of the entry itself and
     * stays null when that child is absent.
     */
    @SuppressWarnings("FieldCanBeLocal")
    @Element(name = "batterylow", required = false)
    private Integer isBatteryLow;

    @Element(name = "levelcontrol", required = false)
    private LevelControl levelControl;

    @SuppressWarnings("FieldCanBeLocal")
    @Attribute(name = "manufacturer")
    private String manufacturer;

    @Element(name = "name", required = false)
    private String name;

    @Element(name = "powermeter", required = false)
    private PowerMeter powerMeter;

    /**
     * Read as an int from a required element, so text that is not a number makes parsing fail.
     */
    @Element(name = "present")
    private int present;

    @SuppressWarnings("FieldCanBeLocal")
    @Attribute(name = "productname")
    private String productName;

    @Element(name = "simpleonoff", required = false)
    private SimpleOnOff simpleOnOff;

    @Element(name = "switch", required = false)
    private Switch smartHomeSwitch;

    @Element(name = "temperature", required = false)
    private Temperature temperature;
}
