/*
 * Pairs each filter kind with the exact text the box uses for it, which requests send and replies
 * are matched against.
 */
package de.zalriza.efa.core.soap.tr064.actions.appsetup;

/**
 * The kinds of app message filters; the box names them by these values.
 */
public enum AppMessageFilterType {
    TELEPHONE_NUMBER("telephone number");

    private final String value;

    AppMessageFilterType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
