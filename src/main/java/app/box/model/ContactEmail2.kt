/*
 * Holds one email address of a contact with its type label.
 */
package app.box.model

interface ContactEmail2 {
    val email: String

    val type: String
}
