/*
 * A logger that drops every warning and failure instead of handling them.
 */
package app.validation

class DefaultLogger2 : DefaultLogger() {
    override fun onWarning(message: String) {}

    override fun onFailure(exception: Exception) {}
}
