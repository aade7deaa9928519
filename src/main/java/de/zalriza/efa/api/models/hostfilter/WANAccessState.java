/*
 * Each constant carries a lowercase name that toString returns, while name() and valueOf still use
 * the uppercase constant.
 */
package de.zalriza.efa.api.models.hostfilter;

public enum WANAccessState {
    GRANTED("granted"), DENIED("denied"), ERROR("error"), UNKNOWN("unknown");

    private final String tr064Name;

    WANAccessState(String tr064Name) {
        this.tr064Name = tr064Name;
    }

    @Override
    public String toString() {
        return this.tr064Name;
    }
}
