/*
 * Maps the alarm clock response onto fields with Simple XML, skipping unknown elements because the
 * root is not strict. The enable flag is kept as an int, and isEnabled turns it into a boolean.
 * The weekday text stays a raw string and the Weekday enum is not applied to it.
 */
package de.zalriza.efa.api.models.telephony;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Data structure model for an Alarm
 * <p>
 * The enabled state is given as an integer, any value above 0 counts as enabled.
 */
@Root(name = "X_AVM-DE_GetAlarmClockResponse", strict = false)
public class Alarm {

    private int index;

    /**
     * Values above 0 mean enabled
     */
    @Element(name = "NewX_AVM-DE_AlarmClockEnable")
    private int enabled;

    @Element(name = "NewX_AVM-DE_AlarmClockName")
    private String alarmName;

    @Element(name = "NewX_AVM-DE_AlarmClockTime")
    private String time;

    @Element(name = "NewX_AVM-DE_AlarmClockWeekdays")
    private String weekDays;

    @Element(name = "NewX_AVM-DE_AlarmClockPhoneName")
    private String phoneName;


    public String getAlarmName() {
        return alarmName;
    }

    public String getPhoneName() {
        return phoneName;
    }

    public String getTime() {
        return time;
    }

    /**
     * Example: 1 or 2 give true, while 0 or -1 give false.
     */
    public boolean isEnabled() {
        return enabled > 0;
    }

    @Override
    public String toString() {
        return "Alarm{" +
                "index=" + index +
                ", enabled=" + isEnabled() +
                ", alarmName='" + getAlarmName() + '\'' +
                ", time='" + getTime() + '\'' +
                ", weekDays='" + weekDays + '\'' +
                ", phoneName='" + getPhoneName() + '\'' +
                '}';
    }

    public enum Weekday {MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY, HOLIDAY, UNKNOWN}
}
