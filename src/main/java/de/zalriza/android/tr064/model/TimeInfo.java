/*
 * Holds time and time-zone values as plain strings, each set through its own setter or restored
 * from a parcel. resolveTimeZone is the only derived value: it hands timeZoneName to
 * TimeZoneParser to produce a java.util.TimeZone. A parse failure is logged and turned into null,
 * so callers must handle a missing zone.
 */
package de.zalriza.android.tr064.model;

import android.os.Parcel;
import android.os.Parcelable;

import de.zalriza.android.tr064.DebugLog;
import de.zalriza.android.tr064.util.StringUtils;
import de.zalriza.android.tr064.util.TimeZoneParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class TimeInfo implements Parcelable {
    private String utcTime;
    private String utcDate;
    private String localTime;
    private String timeZone;
    private boolean daylightSaving;
    private String timeZoneName;
    private String timeZoneId;
    private String timeZoneOffset;

    /**
     * This field is not parceled, so it is null in any instance rebuilt from a parcel.
     */
    private SimpleDateFormat dateFormat = null;

    public TimeInfo() {
    }

    /**
     * Fields are read in the order writeToParcel writes them; daylightSaving travels as an int and
     * any nonzero value becomes true.
     */
    private TimeInfo(Parcel p) {
        this.utcTime = p.readString();
        this.utcDate = p.readString();
        this.localTime = p.readString();
        this.timeZone = p.readString();
        this.daylightSaving = p.readInt() != 0;
        this.timeZoneName = p.readString();
        this.timeZoneId = p.readString();
        this.timeZoneOffset = p.readString();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(utcTime);
        dest.writeString(utcDate);
        dest.writeString(localTime);
        dest.writeString(timeZone);
        dest.writeInt(daylightSaving ? 1 : 0);
        dest.writeString(timeZoneName);
        dest.writeString(timeZoneId);
        dest.writeString(timeZoneOffset);
    }

    public static final Parcelable.Creator<TimeInfo> CREATOR = new Parcelable.Creator<TimeInfo>() {

        @Override
        public TimeInfo createFromParcel(Parcel source) {
            return new TimeInfo(source);
        }

        @Override
        public TimeInfo[] newArray(int size) {
            return new TimeInfo[size];
        }
    };

    public void setUtcTime(String utcTime) {
        this.utcTime = utcTime;
    }

    public void setUtcDate(String utcDate) {
        this.utcDate = utcDate;
    }

    public void setLocalTime(String localTime) {
        this.localTime = localTime;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setTimeZoneName(String timeZoneName) {
        this.timeZoneName = timeZoneName;
    }

    public void setDaylightSaving(boolean daylightSaving) {
        this.daylightSaving = daylightSaving;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    public void setTimeZoneOffset(String timeZoneOffset) {
        this.timeZoneOffset = timeZoneOffset;
    }

    /**
     * Versucht "TimeZoneName" als Zeitzone zu parsen.
     *
     * @return Eine TimeZone falls TimeZoneName nicht leer und syntaktisch korrekt ist, null sonst
     */
    public TimeZone resolveTimeZone() {
        // When StringUtils.isEmpty reports the name empty, no parser is created and the method
        // returns null.
        if (!StringUtils.isEmpty(timeZoneName)) {
            try {
                // A fresh parser is made on each call; a ParseException is logged under the
                // DataParsing category and then falls through to return null.
                return new TimeZoneParser().parse(timeZoneName);
            } catch (ParseException e) {
                DebugLog.error(DebugLog.LogCategory.DataParsing, e.getMessage(), e);
            }
        }
        return null;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TimeInfo{");
        // Only local time, zone and zone name are printed; the UTC fields, daylight flag, id and
        // offset are left out.
        sb.append("mCurrentLocalTime=").append(localTime);
        sb.append(", mLocalTimeZone='").append(timeZone).append('\'');
        sb.append(", mLocalTimeZoneName=").append(timeZoneName);
        sb.append('}');
        return sb.toString();
    }
}
