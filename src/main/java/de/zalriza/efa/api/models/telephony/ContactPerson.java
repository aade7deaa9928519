package de.zalriza.efa.api.models.telephony;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Represents the information about a person for each contact.
 */
@Root(name = "person", strict = false)
class ContactPerson {

    @Element(name = "realName", required = false)
    private String realName;

    @Element(name = "imageURL", required = false)
    private String imagePath;

    /**
     * For SimpleXML
     */
    public ContactPerson() {
    }

    /**
     * Convenience constructor to create a new instance.
     *
     * @param realName Name to use
     */
    ContactPerson(String realName) {
        // Image path stays null for contacts created this way.
        this.realName = realName;
    }

    String getImagePath() {
        return this.imagePath;
    }

    String getRealName() {
        return this.realName;
    }
}
