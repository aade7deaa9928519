/*
 * Log levels, each with the prefix written before the tag.
 */
package app.logviewer

enum class LogLevel(val typeString: String) {
    DEBUG("D/"),
    ERROR("E/"),
    INFO("I/"),
    VERBOSE("V/"),
    WARN("W/"),
    WTF("WTF/");
}
