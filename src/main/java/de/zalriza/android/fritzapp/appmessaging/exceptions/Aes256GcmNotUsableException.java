/*
 * Checked exception with no message or fields; only its type carries meaning.
 */
package de.zalriza.android.fritzapp.appmessaging.exceptions;

public class Aes256GcmNotUsableException extends Exception {

}
