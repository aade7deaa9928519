/*
 * Adds clearing stored credentials and a suspending logout to the login contract.
 */
package de.zalriza.android.adc.boxlogin

interface ExtendedLoginService : LoginService {
    fun clearCredentials()
    suspend fun logout()
}
