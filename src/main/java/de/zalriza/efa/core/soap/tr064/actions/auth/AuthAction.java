/*
 * Lists the two auth commands, whose toString gives the lowercase text, such as "start".
 */
package de.zalriza.efa.core.soap.tr064.actions.auth;

/**
 * The actions of SetConfig: start or stop the auth process.
 */
public enum AuthAction {
    START,
    STOP;

    @Override
    public String toString() {
        return super.toString().toLowerCase();
    }
}
