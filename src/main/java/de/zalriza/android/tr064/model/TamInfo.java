/*
 * Model for one TAM item. Simple XML fills it from an XML Item element, and it travels between
 * Android components as a Parcelable. Only Name, Enable, Display and Index are mapped from XML.
 * The running flag, status, stick and capacity are set afterwards through setters. Flags are
 * stored as the ints 1 or 0 and read as true only when exactly 1. The parcel constructor must read
 * fields in the exact order writeToParcel writes them.
 */
package de.zalriza.android.tr064.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class TamInfo implements Parcelable {
    @Element(name = "Name", required = false)
    private String mName = "";
    @Element(name = "Enable", required = false)
    private int mEnable = 0;
    @Element(name = "Display", required = false)
    private int mDisplay = 0;
    /**
     * These four fields have no XML annotation, so parsing leaves them at their defaults; capacity
     * starts at -1 and the others at 0.
     */
    private int tamRunning = 0;
    private int status = 0;
    private int stick = 0;
    private long capacity = -1L;
    /**
     * Index is the only required element, so Simple XML rejects an Item that lacks it.
     */
    @Element(name = "Index", required = true)
    private int mIndex;

    /**
     * Simple XML builds instances through this no-argument constructor before filling the
     * annotated fields.
     */
    public TamInfo() {
    }

    public TamInfo(int index) {
        this.mIndex = index;
    }

    /**
     * The read order is index, capacity, name, enable, display, running, status, stick, matching
     * writeToParcel; changing one side alone shifts every later field.
     */
    private TamInfo(Parcel in) {
        this.mIndex = in.readInt();
        this.capacity = in.readLong();
        this.mName = in.readString();
        this.mEnable = in.readInt();
        this.mDisplay = in.readInt();
        this.tamRunning = in.readInt();
        this.status = in.readInt();
        this.stick = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mIndex);
        dest.writeLong(capacity);
        dest.writeString(mName);
        dest.writeInt(mEnable);
        dest.writeInt(mDisplay);
        dest.writeInt(tamRunning);
        dest.writeInt(status);
        dest.writeInt(stick);
    }

    public static final Parcelable.Creator<TamInfo> CREATOR = new Parcelable.Creator<TamInfo>() {

        @Override
        public TamInfo createFromParcel(Parcel source) {
            return new TamInfo(source);
        }

        @Override
        public TamInfo[] newArray(int size) {
            return new TamInfo[size];
        }
    };


    public int getIndex() {
        return mIndex;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setEnable(boolean enable) {
        this.mEnable = enable ? 1 : 0;
    }

    /**
     * Only the exact value 1 counts as true; a parsed Display of 2 reads as false.
     */
    public boolean isDisplay() {
        return mDisplay == 1;
    }

    public void setDisplay(boolean display) {
        this.mDisplay = display ? 1 : 0;
    }

    public boolean isTamRunning() {
        return tamRunning == 1;
    }

    public void setTamRunning(boolean mIsTamRunning) {
        this.tamRunning = mIsTamRunning ? 1 : 0;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    // bit 0x8000 of the raw status carries the display flag
    public void setStatusAndDisplay(int rawStatus) {
        // Only bit 0x8000 is cleared from the stored status. For example, 0x8003 gives status 3
        // and display true, while 0x0003 gives status 3 and display false, overwriting any earlier
        // display value.
        this.status = rawStatus & ~0x8000;
        this.setDisplay((rawStatus & 0x8000) != 0);
    }


    public int getStick() {
        return stick;
    }

    public void setStick(int stick) {
        this.stick = stick;
    }

    public long getCapacity() {
        return capacity;
    }

    public void setCapacity(long capacity) {
        this.capacity = capacity;
    }

    @Override
    public String toString() {
        // The flags appear as their raw ints, not as booleans.
        final StringBuilder sb = new StringBuilder("TamInfo{");
        sb.append("mIndex=").append(mIndex);
        sb.append(", mName='").append(mName).append('\'');
        sb.append(", mEnable=").append(mEnable);
        sb.append(", mDisplay=").append(mDisplay);
        sb.append(", mIsTamRunning=").append(tamRunning);
        sb.append(", mStatus=").append(status);
        sb.append(", mStick=").append(stick);
        sb.append(", mCapacity=").append(capacity);
        sb.append('}');
        return sb.toString();
    }
}
