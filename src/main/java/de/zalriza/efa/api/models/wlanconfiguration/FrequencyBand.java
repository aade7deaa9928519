/*
 * Lists frequency bands, each with a text form that toString returns and an int parsed from that
 * same text, so BAND_5_GHZ holds "5000" and 5000; BAND_UNKNOWN holds "unknown" and -1.
 */
package de.zalriza.efa.api.models.wlanconfiguration;

public enum FrequencyBand {

    BAND_UNKNOWN("unknown", -1), // fallback value
    BAND_2_GHZ("2400", Integer.parseInt("2400")),
    BAND_5_GHZ("5000", Integer.parseInt("5000")),
    BAND_6_GHZ("6000", Integer.parseInt("6000"));

    private final int intEncoding;
    private final String encoding;

    FrequencyBand(String encoding, int intEncoding) {
        this.intEncoding = intEncoding;
        this.encoding = encoding;
    }

    @Override
    public String toString() {
        return encoding;
    }
}
