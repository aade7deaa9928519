package de.zalriza.efa.api.models.telephony;

import java.util.Locale;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * This class contains phone number specific information for each contact.
 */
@Root(name = "number", strict = false)
public class ContactNumber {

    @Attribute(name = "prio", required = false)
    private String prio;

    @Attribute(name = "quickdial", required = false)
    private String quickdial = "";

    @Attribute(name = "vanity", required = false)
    private String vanity = "";

    @Attribute(name = "type", required = false)
    private String type = "";

    @Text(required = false)
    private String rawNumber = "";

    public ContactNumber() {
    }

    ContactNumber(String number, BuildinType type) {
        this.rawNumber = number;
        // The enum name in lower case, e.g. HOME becomes "home"; a null type stores null instead
        // of the "" default.
        this.type = type == null ? null : type.name().toLowerCase(Locale.US);
    }

    /**
     * Returns the phone number to dial for this phone number entry.
     * <p>
     * Numbers containing "@" are dialed via their quickdial code.
     *
     * @return Number to dial, or null if no usable quickdial code is set
     */
    public String getDialNumber() {
        // Plain numbers, and a null raw number, are returned unchanged; only entries containing
        // "@" are resolved to a quickdial code.
        if (rawNumber == null || !rawNumber.contains("@")) {
            return this.rawNumber;
        }
        int length = quickdial == null
                ? 0
                : quickdial.length();

        // Codes are padded to a fixed form: one digit "5" gives "**705", two digits "12" give
        // "**712". Missing, empty or longer codes give null.
        switch (length) {
            case 1:
                return "**70" + quickdial;
            case 2:
                return "**7" + quickdial;
            case 0:
            default:
                return null;
        }
    }

    /**
     * Returns the value of the quickdial attribute of this number entry.
     *
     * @return Value of quickdial
     */
    public String getQuickdial() {
        return this.quickdial;
    }

    /**
     * Returns the type of this phone number, e.g. the lowercase name of a
     * {@link BuildinType}.
     *
     * @return Type
     */
    public String getType() {
        return this.type;
    }

    public enum BuildinType {HOME, MOBILE, WORK, INTERN, MEMO, FIXEDLINE, FAX_WORK, FAX_HOME, GVOICE, PAGER}
}
