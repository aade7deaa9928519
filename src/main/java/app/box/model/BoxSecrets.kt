/*
 * Holds a device's encryption secret and sender id, keyed by udn.
 */
package app.box.model

interface BoxSecrets {
    val udn: String

    var encryptionSecret: String

    var boxSenderId: String
}
