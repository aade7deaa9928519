package auth.error

import app.box.CertificateErrorDataHolder

/**
 * Login errors
 */
sealed class LoginError {

    object BlockedError : LoginError()

    object AuthFailure : LoginError()

    /**
     * The only error carrying data besides SslError; the default-password flag travels with it,
     * and isLastAttempt tells that the box blocks the next wrong attempt.
     */
    data class IncorrectPasswordError(
        val boxHasDefaultPassword: Boolean,
        val isLastAttempt: Boolean = false
    ) : LoginError() {
        fun hasDefaultPassword() = boxHasDefaultPassword
    }

    object AccountLocked : LoginError()

    /**
     * Carries the certificate error with the failure.
     */
    data class SslError(val dataHolder: CertificateErrorDataHolder) : LoginError()

    object AccessDenied : LoginError()

    object ConnectionLost : LoginError()

    object ServerError : LoginError()

    object UnknownError : LoginError()

}
