/*
 * Holds a stored credential whose kind is kept as an enum name string.
 */
package app.box.model

interface Credentials {

    val user: String

    val password: String

    val data: String?

    var type: String

    /**
     * Throws if type holds anything other than an exact CredentialType name.
     */
    fun readType(): CredentialType {
        return CredentialType.valueOf(type)
    }

    fun writeType(type: CredentialType) {
        this.type = type.toString()
    }

    enum class CredentialType {
        LEGACY,
        CONFIG,
        APP,
        SIP,
        INVALID,
    }

}
