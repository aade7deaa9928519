/*
 * Lists the ways a login can be done, plus NONE and UNKNOWN.
 */
package auth.error

enum class LoginType {
    NONE,
    PASSWORD,
    USER_NAME_AND_PASSWORD,
    PUSH_BUTTON,
    UNKNOWN
}
