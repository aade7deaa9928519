package de.zalriza.android.adc.boxlogin

/**
 * Process-wide mutable slot for the login service. It stays null until some code assigns it.
 */
object LoginServiceHolder {
    var loginService: LoginService? = null
}
