/*
 * Declares a checked exception that adds nothing to Exception.
 */
package de.zalriza.android.fritzapp.sipua.phone;

public class CallStateException extends Exception {
}
