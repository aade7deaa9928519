package app.branding

/**
 * Branding values of the app's notifications.
 */
object AppInfo {
    /** The accent colour of the notifications' small icon. */
    fun smallIcon(): Int = 0xFF1565C0.toInt()
}
