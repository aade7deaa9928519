/*
 * Binds register arguments to their client. disconnect closes the client and resets the expiration
 * to zero.
 */
package de.zalriza.android.fritzapp.telephony.service

class RegisterSession(val registerArguments: RegisterArguments, val client: RegisterClient, var registerExpiration: Long = 0L) {
    fun disconnect() {
        client.close()
        this.registerExpiration = 0L
    }
}
