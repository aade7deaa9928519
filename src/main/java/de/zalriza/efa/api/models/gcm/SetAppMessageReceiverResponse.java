/*
 * Reads the reply to SetAppMessageReceiver and skips any unknown elements, because the root is not
 * strict.
 */
package de.zalriza.efa.api.models.gcm;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The secret that the box encrypts the app's push messages with, and the sender id they carry.
 */
@Root(name = "SetAppMessageReceiverResponse", strict = false)
public class SetAppMessageReceiverResponse {

    /**
     * Both elements are optional, so either getter returns null when the box leaves its element
     * out.
     */
    @Element(name = "EncryptionSecret", required = false)
    private String encryptionSecret;

    @Element(name = "BoxSenderId", required = false)
    private String boxSenderId;

    public String getEncryptionSecret() {
        return encryptionSecret;
    }

    public String getBoxSenderId() {
        return boxSenderId;
    }
}
