/*
 * Cryptographic exception with a fixed authentication-failure message, which can wrap the cause
 * that triggered it.
 */
package de.zalriza.android.security.exceptions

class MessageAuthenticationCodeException : CryptographicException {
    constructor() : super("Message authentication code failure")
    constructor(e: Exception?) : super("Message authentication code failure", e)

    companion object
}
