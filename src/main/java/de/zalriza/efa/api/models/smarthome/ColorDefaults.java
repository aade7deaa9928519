/*
 * Reads a colordefaults document into hue/saturation presets and colour temperatures. Each hs
 * preset takes its number and label from one name child, plus its own inline color entries.
 */
package de.zalriza.efa.api.models.smarthome;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "colordefaults")
public class ColorDefaults {
    @ElementList(entry = "hs", inline = true, required = false)
    @Path("hsdefaults")
    private List<ColorContainer> colorLists;
    @Element(name = "temperaturedefaults", required = false)
    private TemperatureDefaults temperatures;


    @Element(name = "temperaturedefaults")
    private static class TemperatureDefaults {
        @ElementList(entry = "temp", inline = true, required = false)
        List<ColorTemperature> colorTemperatures;

        @Element(name = "temp")
        private static class ColorTemperature {
            @Attribute
            int value;
        }
    }

    @Element(name = "hs")
    public static class ColorContainer {
        /**
         * Both this field and colorName are read from the same name child element: the number from
         * its enum attribute and the string from its text.
         */
        @Attribute(name = "enum", required = false)
        @Path("name")
        public int colorIdentifier;
        @Path("name")
        @Text(required = false)
        public String colorName;
        @ElementList(entry = "color", inline = true, required = false)
        public List<HsvColor> colors;
        /**
         * Required by default, so an hs entry without hue_index fails to parse; the same holds for
         * sat_index on each color.
         */
        @Attribute(name = "hue_index")
        public Integer hueIndex;
    }

    @Element(name = "color")
    public static class HsvColor {
        @Attribute(name = "hue", required = false)
        public int hue;
        @Attribute(name = "sat", required = false)
        public int saturation;
        @Attribute(name = "sat_index")
        public Integer saturationIndex;
        @Attribute(name = "val", required = false)
        public int value;
    }
}
