package de.zalriza.efa.api.models.telephony;

import util.StringUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Non-strict root, so unknown elements in a call entry are ignored rather than failing the parse.
 */
@Root(name = "Call", strict = false)
public class Call {

    @Element(name = "Type", required = false)
    private int type;

    @Element(name = "Caller", required = false)
    private String caller;

    @Element(name = "Called", required = false)
    private String called;

    @Element(name = "CalledNumber", required = false)
    private String calledNumber;

    @Element(name = "Name", required = false)
    private String name;

    @Element(name = "Numbertype", required = false)
    private String numbertype;

    @Element(name = "Device", required = false)
    private String device;

    @Element(name = "Port", required = false)
    private String port;

    @Element(name = "Date", required = false)
    private String date;

    @Element(name = "Duration", required = false)
    private String duration;

    @Element(name = "Count", required = false)
    private int count;

    @Element(name = "CallerNumber", required = false)
    private String callerNumber;

    @Element(name = "Path", required = false)
    private String path;

    @Element(name = "Id", required = false)
    private long id;

    /**
     * Parses a dialing call duration
     *
     * @param callDuration Call duration (d:HH:mm)
     * @return Duration parsed as minutes
     */
    @NotNull
    protected static Integer parseDuration(@NotNull String callDuration) {
        // Multipliers for the fields read right to left: minutes, hours, days, all converted to
        // minutes.
        int divider[] = {1, 60, 1440};
        String split[] = callDuration.split(":");
        int duration = 0;

        // Walks the split from the last part back, so "1:30" gives 30 + 1*60 = 90 and "0:02:05"
        // gives 5 + 120 = 125. More than three parts runs past the divider array, and a
        // non-numeric part throws NumberFormatException.
        for (int k = 0, o = split.length - 1; o >= 0; o--, k++) {
            duration += Integer.parseInt(split[o]) * divider[k];
        }
        return duration;
    }

    /**
     * Strips a "SIP:" or "Mobilfunk:" network prefix from the phone number.
     *
     * @param number The number to strip
     * @return Number without prefix
     */
    @NotNull
    private String stripNetworkPrefix(String number) {
        // Null or empty numbers come back as "" so callers always get a non-null string.
        if (StringUtils.isEmpty(number)) return "";

        int pos = number.indexOf(":");
        // A colon at position 0 or no colon at all leaves the number unchanged; only a "SIP" or
        // "Mobilfunk" prefix is stripped, e.g. "SIP: 123" gives "123".
        if (pos > 0) {
            String type = number.substring(0, pos);
            if (type.equals("SIP") || type.equals("Mobilfunk")) {
                return number.substring(pos + 1).trim();
            }
        }
        return number;
    }

    /**
     * Returns how often the service was called.
     *
     * @return Counter
     */
    public int getCount() {
        return count;
    }

    /**
     * Returns the call date, parsed from the format dd.MM.yy HH:mm
     *
     * @return Date of call, or the current date if it can't be parsed
     */
    @NotNull
    public Date getDate() {
        // A new formatter per call, since SimpleDateFormat keeps mutable state. Two-digit years
        // are resolved by SimpleDateFormat's default century window.
        DateFormat format = new SimpleDateFormat("dd.MM.yy HH:mm", Locale.US);
        try {
            return format.parse(date);
        } catch (ParseException pe) {
            pe.printStackTrace();
            // An unparseable date yields the current time instead of failing. A null date string
            // is not a ParseException and is not caught here.
            return new Date();
        }
    }

    /**
     * Returns the duration of a call.
     *
     * @return Duration in minutes
     */
    public int getDuration() {
        // Null or empty duration counts as 0 minutes before parseDuration is reached.
        if (StringUtils.isEmpty(duration)) return 0;

        return parseDuration(duration);
    }

    public long getId() {
        return id;
    }

    /**
     * Returns the name of the called or calling peer as attached to a
     * phonebook entry.
     *
     * @return The name of the caller or called
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the caller number for outgoing calls and the called number for
     * incoming calls, without network prefix.
     *
     * @return Phone number
     * @see #getCallType()
     */
    @NotNull
    public String getNumber() {
        String number;
        switch (getCallType()) {
            case OUTGOING:
            case ACTIVE_OUTGOING:
                // Prefers the explicit number element and falls back to the Caller/Called text
                // when it is empty.
                number = StringUtils.isEmpty(callerNumber) ? caller : callerNumber;
                break;
            case MISSED:
            case ACTIVE_INCOMING:
            case REJECTED:
            case INCOMING:
                number = StringUtils.isEmpty(calledNumber) ? called : calledNumber;
                break;
            default:
                // Unspecified call types have no number, so the prefix is not stripped.
                return "";
        }
        return stripNetworkPrefix(number);
    }

    /**
     * Returns the called party for outgoing calls and the caller for incoming calls.
     *
     * @return Name of the party, or an empty string
     */
    @NotNull
    public String getPartyName() {
        switch (getCallType()) {
            case OUTGOING:
            case ACTIVE_OUTGOING: {
                if (called == null) {
                    return "";
                }
                return called;
            }
            case MISSED:
            case ACTIVE_INCOMING:
            case REJECTED:
            case INCOMING:
                if (caller == null) {
                    return "";
                }
                return caller;
            default:
                return "";
        }
    }

    /**
     * Returns the path of the call entry.
     *
     * @return Optional path
     */
    public String getPath() {
        return path;
    }

    /**
     * Returns the port number of the call.
     *
     * @return Port number, or -1 if it isn't a number
     */
    public int getPortNumber() {
        // A null or non-numeric port makes parseInt throw NumberFormatException, which maps to -1.
        try {
            return Integer.parseInt(port);
        } catch (NumberFormatException nfe) {
            return -1;
        }
    }

    /**
     * Returns the port of the call as given.
     *
     * @return Port
     */
    public String getPort() {
        return port;
    }

    /**
     * Return the call type identifier.
     *
     * @return The call type
     */
    @NotNull
    public CallType getCallType() {
        // Any unknown type code, like the missing 0, is treated as UNSPECIFIED; codes 4 to 8 have
        // no mapping.
        switch (type) {
            default:
            case 0:
                return CallType.UNSPECIFIED;
            case 1:
                return CallType.INCOMING;
            case 2:
                return CallType.MISSED;
            case 3:
                return CallType.OUTGOING;
            case 9:
                return CallType.ACTIVE_INCOMING;
            case 10:
                return CallType.REJECTED;
            case 11:
                return CallType.ACTIVE_OUTGOING;
        }
    }

    /**
     * Returns whether the call used port 5.
     *
     * @return true if the port number is 5, false otherwise
     */
    public boolean isInternal() {
        return getPortNumber() == 5;
    }

    /**
     * Returns whether the call used port 6 or a port from 40 to 49.
     *
     * @return true for one of these ports, false otherwise
     */
    public boolean isSpecialPort() {
        int portNumber = getPortNumber();
        // && binds tighter than ||, so this reads 6, or the range 40 to 49 inclusive.
        return portNumber == 6 || portNumber >= 40 && portNumber <= 49;
    }

    /**
     * Represents the different types of calls.
     */
    public enum CallType {
        MISSED,
        INCOMING,
        OUTGOING,
        REJECTED,
        UNSPECIFIED,
        ACTIVE_INCOMING,
        ACTIVE_OUTGOING,
    }

    /**
     * Represents the type of terminal
     *
     */
    public enum TelephonyNetworkType {
        FIXEDLINE, SIP, MOBILE, UNSPECIFIED
    }
}
