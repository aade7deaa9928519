/*
 * Maps the XML List document. Inline Item elements are parsed into TamInfo objects, alongside four
 * required top-level values for running state, stick, status and capacity. If any of those four is
 * missing, parsing fails, while a document with no items leaves the list null. Parceling writes
 * the scalars first and the typed list last, and the parcel constructor reads them back in that
 * same order.
 */
package de.zalriza.android.tr064.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "List")
public class TamInfoList implements Parcelable {
    /**
     * With inline=true, Item elements sit directly under List with no wrapper element; because the
     * list is optional, zero items leave the field null.
     */
    @ElementList(entry = "Item", inline = true, required = false)
    private List<TamInfo> mTams = null;
    @Element(name = "TAMRunning", required = true)
    private int mIsRunning;
    @Element(name = "Stick", required = true)
    private int mStick;
    @Element(name = "Status", required = true)
    private int mStatus;
    @Element(name = "Capacity", required = true)
    private long mCapacity;

    public TamInfoList() {
    }

    /**
     * The order must match writeToParcel; createTypedArrayList gives back null when a null list
     * was written, so null survives the round trip.
     */
    protected TamInfoList(Parcel in) {
        this.mIsRunning = in.readInt();
        this.mStick = in.readInt();
        this.mStatus = in.readInt();
        this.mCapacity = in.readLong();
        this.mTams = in.createTypedArrayList(TamInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mIsRunning);
        dest.writeInt(this.mStick);
        dest.writeInt(this.mStatus);
        dest.writeLong(this.mCapacity);
        dest.writeTypedList(this.mTams);
    }

    public static final Parcelable.Creator<TamInfoList> CREATOR = new Parcelable.Creator<TamInfoList>() {

        @Override
        public TamInfoList createFromParcel(Parcel source) {
            return new TamInfoList(source);
        }

        @Override
        public TamInfoList[] newArray(int size) {
            return new TamInfoList[size];
        }
    };

    /**
     * Running is true only when TAMRunning was exactly 1.
     */
    public boolean isRunning() {
        return mIsRunning == 1;
    }

    public void setRunning(boolean running) {
        this.mIsRunning = running ? 1 : 0;
    }

    public int getStick() {
        return mStick;
    }

    public void setStick(int stick) {
        this.mStick = stick;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    public long getCapacity() {
        return mCapacity;
    }

    public void setCapacity(long capacity) {
        this.mCapacity = capacity;
    }

    /**
     * Returns the stored list itself, which may be null, so changes made by callers change this
     * object.
     */
    public List<TamInfo> getTams() {
        return mTams;
    }

    public void setTams(List<TamInfo> tams) {
        this.mTams = tams;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TamInfoList{ ");
        sb.append("mIsRunning=").append(mIsRunning);
        sb.append(", mStatus=").append(mStatus);
        sb.append(", mStick=").append(mStick);
        sb.append(", mCapacity=").append(mCapacity);
        sb.append(", mTams=").append(mTams);
        sb.append('}');
        return sb.toString();
    }
}
