/*
 * Pairs an optional first name with an optional last name.
 */
package app.contacts.model

data class FirstNameAndLastName (
    val firstName: String?,
    val lastName: String?
)
