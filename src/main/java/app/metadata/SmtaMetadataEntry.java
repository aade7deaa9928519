/*
 * Carries a float capture frame rate and an integer temporal layer count as an immutable
 * Metadata.Entry. It can cross a Parcel: writeToParcel writes the float and then the int, and the
 * private Parcel constructor reads them back in that same order. equals, hashCode and toString
 * each use both fields.
 */
package app.metadata;

import android.os.Parcel;

import com.google.common.primitives.Floats;

import com.google.android.exoplayer2.metadata.Metadata;

@Deprecated
public final class SmtaMetadataEntry implements Metadata.Entry
{
    /**
     * Lets Android rebuild entries from a Parcel through the private Parcel constructor.
     */
    public static final Creator<SmtaMetadataEntry> CREATOR;
    public final float captureFrameRate;
    public final int svcTemporalLayerCount;
    
    static {
        CREATOR = (Creator)new Creator<SmtaMetadataEntry>() {
            @Override
            public SmtaMetadataEntry createFromParcel(final Parcel parcel) {
                return new SmtaMetadataEntry(parcel);
            }
            
            @Override
            public SmtaMetadataEntry[] newArray(final int n) {
                return new SmtaMetadataEntry[n];
            }
        };
    }
    
    public SmtaMetadataEntry(final float captureFrameRate, final int svcTemporalLayerCount) {
        this.captureFrameRate = captureFrameRate;
        this.svcTemporalLayerCount = svcTemporalLayerCount;
    }
    
    private SmtaMetadataEntry(final Parcel parcel) {
        // Reads float then int, mirroring writeToParcel.
        this.captureFrameRate = parcel.readFloat();
        this.svcTemporalLayerCount = parcel.readInt();
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o != null) {
            final Class class1 = o.getClass();
            final Class<SmtaMetadataEntry> class2 = SmtaMetadataEntry.class;
            if (class2 == class1) {
                final SmtaMetadataEntry smtaMetadataEntry = (SmtaMetadataEntry)o;
                // Both fields must match; the frame rate is compared with float ==.
                if (this.captureFrameRate == smtaMetadataEntry.captureFrameRate && this.svcTemporalLayerCount == smtaMetadataEntry.svcTemporalLayerCount) {
                    return true;
                }
            }
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        // Floats.hashCode gives the boxed float's hash, its bit pattern; the result is (527 + h) *
        // 31 + layer count.
        return (527 + Floats.hashCode(this.captureFrameRate)) * 31 + this.svcTemporalLayerCount;
    }
    
    @Override
    public String toString() {
        return "smta: captureFrameRate=" + this.captureFrameRate + ", svcTemporalLayerCount=" + this.svcTemporalLayerCount;
    }
    
    @Override
    public void writeToParcel(final Parcel parcel, final int n) {
        // The write order here defines the Parcel layout.
        parcel.writeFloat(this.captureFrameRate);
        parcel.writeInt(this.svcTemporalLayerCount);
    }
}
