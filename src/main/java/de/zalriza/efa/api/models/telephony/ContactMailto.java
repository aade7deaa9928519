package de.zalriza.efa.api.models.telephony;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "email", strict = false)
public class ContactMailto {

    /**
     * Defaults to "" so a missing attribute still reads as non-null.
     */
    @Attribute(name = "type", required = false)
    private String type = "";

    @Text(required = false)
    private String mailto = "";

    /**
     * Returns the mail address.
     *
     * @return Mail
     */
    public String getMailto() {
        return this.mailto;
    }

    /**
     * Returns the type of this e-mail address.
     *
     * @return Type
     */
    public String getType() {
        return this.type;
    }

    /**
     * Not used by any field here; type keeps the raw attribute string.
     */
    public enum BuildinType {PRIVATE, BUSINESS}
}
