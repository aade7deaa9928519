/*
 * Signals use before initialization, as an IllegalStateException with a fixed message.
 */
package de.zalriza.android.boxconnectionstate.commons

class UninitializedException : IllegalStateException() {
    override val message: String?
        get() = "Initialize before usage."
}
