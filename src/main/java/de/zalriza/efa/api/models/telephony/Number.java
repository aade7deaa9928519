package de.zalriza.efa.api.models.telephony;

import util.StringUtils;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Telephony user line from FRITZ!Box.
 */
@Root(name = "Item")
public class Number {

    @Element(name = "Name", required = false)
    private String name;

    @Element(name = "Type", required = false)
    private String type;

    @Element(name = "Index", required = false)
    private int index;

    @Element(name = "Number", required = false)
    private String number;

    public String getName() {
        return this.name;
    }

    /**
     * Returns the phone number.
     *
     * @return Phone number
     */
    public String getNumber() {
        return this.number;
    }

    /**
     * Returns the type of endpoint the call number has been assigned to.
     *
     * @return Type like ePOTS or eVoIP
     */
    public String getType() {
        return this.type;
    }

    /**
     * Maps the type string to a {@link Type} value.
     *
     * @return Type of number
     */
    @NotNull
    public Number.Type getTypeEnum() {
        // Type is optional in the XML, so a missing type maps to NONE.
        if (this.type == null) {
            return Number.Type.NONE;
        }
        switch (this.type) {
            case "eGSM":
                return Number.Type.GSM;
            case "ePOTS":
                return Number.Type.POTS;
            case "eISDN":
                return Number.Type.ISDN;
            case "eAllCalls":
                return Number.Type.ALL_CALLS;
            // Both spellings of the VoIP type are accepted.
            case "eVOIP":
            case "eVoIP":
                return Number.Type.VOIP;
            // Any unrecognised string falls through to NONE, the same as "eNone".
            default:
            case "eNone":
                return Number.Type.NONE;
        }
    }

    @NotNull
    public Number setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof Number) {
            final Number otherNumber = (Number) other;
            // Compares all four fields null-safely; these are the same fields hashCode uses, so
            // equal numbers hash alike.
            return this.index == otherNumber.index
                    && StringUtils.areEqual(this.number, otherNumber.number)
                    && StringUtils.areEqual(this.getType(), otherNumber.getType())
                    && StringUtils.areEqual(this.name, otherNumber.name);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(index, number, type, name);
    }

    @Override
    public String toString() {
        return "Number{" +
                "number='hash: " + Objects.hashCode(number) + '\'' +
                ", type='" + type + '\'' +
                ", index=" + index +
                ", name='" + name + '\'' +
                '}';
    }

    /**
     * Telephony number types
     */
    public enum Type {
        ALL_CALLS, GSM, ISDN, NONE, POTS, VOIP
    }
}
