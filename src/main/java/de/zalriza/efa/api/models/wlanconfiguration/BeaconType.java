/*
 * Lists beacon types, each with a text label that toString returns instead of the constant name,
 * so TYPE_11i prints as 11i and WPA3_AND_TYPE_11i as 11iandWPA3.
 */
package de.zalriza.efa.api.models.wlanconfiguration;

public enum BeaconType {

    NONE("None"),
    BASIC("Basic"),
    WPA("WPA"),
    TYPE_11i("11i"),
    WPA_AND_TYPE_11i("WPAand11i"),
    WPA3("WPA3"),
    WPA3_AND_TYPE_11i("11iandWPA3"),
    OWE_TRANS("OWETrans"),
    OWE("OWE"),
    UNKNOWN("Unknown");

    private final String name;

    BeaconType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
