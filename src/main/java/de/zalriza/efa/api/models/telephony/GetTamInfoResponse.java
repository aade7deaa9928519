/*
 * Models the info response for one answering machine, ignoring unknown elements. NewEnable,
 * NewTAMRunning, NewStick, NewCapacity and NewStatus are required, so parsing fails when any of
 * them is missing. Name, mode, ring seconds and phone numbers are optional. No getters are shown,
 * so toString is the only reader.
 */
package de.zalriza.efa.api.models.telephony;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Model for the response to a tam info get
 */
@Root(name = "GetInfoResponse", strict = false)
public class GetTamInfoResponse {

    /**
     * Index of the answering machine
     */
    private int index;

    @Element(name = "NewEnable")
    private int enabled;

    @Element(name = "NewTAMRunning")
    private int tamRunning;

    /**
     * Name of the answering machine
     */
    @Element(name = "NewName", required = false)
    private String name;

    @Element(name = "NewStick")
    private int stick;

    @Element(name = "NewCapacity")
    private int capacity;

    @Element(name = "NewStatus")
    private int state;

    /**
     * Operating mode of the answering machine, see {@link TamMode}.
     */
    @Element(name = "NewMode", required = false)
    private String mode;

    /**
     * Integer rather than int, so an absent element stays null and toString prints "null".
     */
    @Element(name = "NewRingSeconds", required = false)
    private Integer ringSeconds;

    @Element(name = "NewPhoneNumbers", required = false)
    private String phoneNumbers;

    @Override
    public String toString() {
        return "GetTamInfoResponse{" +
                "index=" + index +
                ", enabled=" + enabled +
                ", name='" + name + '\'' +
                ", tamRunning=" + tamRunning +
                ", stick=" + stick +
                ", capacity=" + capacity +
                ", state=" + state +
                ", mode='" + mode + '\'' +
                ", ringSeconds=" + ringSeconds +
                ", phoneNumbers='" + phoneNumbers + '\'' +
                '}';
    }

    /**
     * Represents different modes available for the Tam
     */
    public enum TamMode {
        /**
         * Each constant holds the text used in the mode field; for example, "timeprofile" belongs
         * to TIME_PROFILE. Because constant names differ from this text, compare against mode and
         * not name().
         */
        RECORD("record_message"),
        PLAY_ANNOUNCEMENT("play_announcement"),
        TIME_PROFILE("timeprofile"),
        UNKNOWN("unknown");

        public final String mode;

        TamMode(String mode) {
            this.mode = mode;
        }
    }
}
