/*
 * Maps the GetBoxSenderId XML element through Simple XML, reading NewBoxSenderId into boxSenderId;
 * equality, hashing and the string form all use that field.
 */
package de.zalriza.efa.api.models.gcm

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "GetBoxSenderId")
class GetBoxSenderIdResponse {
    /**
     * lateinit: equals, hashCode and toString throw until deserialization sets it.
     */
    @Element(name = "NewBoxSenderId")
    private lateinit var boxSenderId: String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetBoxSenderIdResponse) return false

        if (boxSenderId != other.boxSenderId) return false

        return true
    }

    override fun hashCode(): Int {
        return boxSenderId.hashCode()
    }

    override fun toString(): String {
        return "GetBoxSenderIdResponse(boxSenderId=$boxSenderId)"
    }
}
