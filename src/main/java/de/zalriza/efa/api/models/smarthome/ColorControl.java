/*
 * Maps a colorcontrol element onto fields that Simple XML fills, where every attribute and child
 * is optional. Most fields start at -1 so that an absent value can be told apart from a reported
 * 0. The nested ColorMode enum turns a single-bit mode mask into a mode constant.
 */
package de.zalriza.efa.api.models.smarthome;

import org.jetbrains.annotations.NotNull;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

@SuppressWarnings("FieldCanBeLocal")
@Element
public class ColorControl {
    /**
     * Stays 0, not -1, when the temperature element is absent.
     */
    @Element(name = "temperature", required = false)
    private int temperature;
    @Attribute(name = "supported_modes", required = false)
    private int supportedModes = -1;
    @Attribute(empty = "0", name = "current_mode", required = false)
    private ColorMode currentMode = ColorMode.UNKNOWN;
    @Attribute(name = "fullcolorsupport", required = false)
    private int isCustomColorConfigurationSupported = -1;
    @Attribute(name = "mapped", required = false)
    private int isDefaultColorActive = -1;
    @Element(name = "hue", required = false)
    private int hueDefaultColorValue = -1;
    @Element(name = "saturation", required = false)
    private int saturationDefaultColorValue = -1;
    @Element(name = "unmapped_hue", required = false)
    private int hueCustomValue = -1;
    @Element(name = "unmapped_saturation", required = false)
    private int saturationCustomValue = -1;

    public enum ColorMode {
        UNKNOWN(-1), RGB(0), XY(1), COLOR_TEMPERATURE(2);

        private final int mask;

        /**
         * Each constant stores 1 shifted left by its bit number, so RGB gets mask 1, XY 2 and
         * COLOR_TEMPERATURE 4, while UNKNOWN keeps -1.
         */
        ColorMode(int bitnumber) {
            //noinspection MagicNumber
            this.mask = ((bitnumber != -1) ? (1 << bitnumber) : -1);
        }

        /**
         * Finds a ColorMode instance based on a mask.
         *
         * @param modeMask the mode mask to look up
         * @return the ColorMode or {@link ColorMode#UNKNOWN} if none is found for that mask.
         */
        @NotNull
        public static ColorMode fromMask(int modeMask) {
            // Needs an exact match: fromMask(4) yields COLOR_TEMPERATURE, but a combined mask such
            // as 5 matches no constant and falls through to UNKNOWN.
            for (ColorMode mode : values()) {
                if (mode.mask == modeMask) {
                    return mode;
                }
            }

            return ColorMode.UNKNOWN;
        }
    }
}
