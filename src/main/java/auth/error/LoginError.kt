package auth.error

import app.box.CertificateError

/**
 * Login errors
 */
sealed class LoginError {

    object BlockedError : LoginError()

    object AuthFailure : LoginError()

    /**
     * The only error carrying data besides SslError; the default-password flag travels with it.
     */
    data class InvalidUserOrPassword(
        val boxHasDefaultPassword: Boolean
    ) : LoginError()

    object AccountLocked : LoginError()

    /**
     * Carries the certificate error with the failure.
     */
    data class SslError(val dataHolder: CertificateError) : LoginError()

    object AccessDenied : LoginError()

    object ConnectionLost : LoginError()

    object ServerError : LoginError()

    object UnknownError : LoginError()

}
