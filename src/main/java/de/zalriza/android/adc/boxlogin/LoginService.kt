/*
 * Suspending login contract. Every password counts as valid unless an implementation overrides the
 * check.
 */
package de.zalriza.android.adc.boxlogin

import auth.error.LoginError

interface LoginService {
    /**
     * The result is nullable, so callers must handle null as well as each LoginResult subtype.
     */
    suspend fun login(userName: String, password: String, rememberPassword: Boolean): LoginResult?

    fun isPasswordValid(password: String): Boolean = true

    sealed class LoginResult {
        object LoginIdle: LoginResult()

        data class ERROR(val error: LoginError): LoginResult()
    }
}
