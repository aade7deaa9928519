/*
 * Holds one key/value metadata item as an immutable Metadata.Entry: a string key, a raw byte
 * value, and integer locale and type indicators. It can cross a Parcel: writeToParcel writes key,
 * value, locale indicator and type indicator in that order, and the private Parcel constructor
 * reads them back in the same order, so the two must change together. equals and hashCode cover
 * all four fields and compare the byte array by content. toString decodes the bytes according to
 * the type indicator.
 */
package app.metadata;

import com.google.android.exoplayer2.util.Util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import com.google.android.exoplayer2.metadata.Metadata;

@Deprecated
public final class MdtaMetadataEntry implements Metadata.Entry
{
    /**
     * Lets Android rebuild entries from a Parcel through the private Parcel constructor.
     */
    public static final Parcelable.Creator<MdtaMetadataEntry> CREATOR;
    public final String key;
    public final int localeIndicator;
    /**
     * Encoded bytes whose display format depends on typeIndicator; the constructor stores the
     * caller's array as passed, so later changes to that array change this entry and its hash.
     */
    public final byte[] value;
    public final int typeIndicator;
    
    static {
        CREATOR = (Parcelable.Creator)new Parcelable.Creator<MdtaMetadataEntry>() {
            @Override
            public MdtaMetadataEntry createFromParcel(final Parcel parcel) {
                return new MdtaMetadataEntry(parcel);
            }
            
            @Override
            public MdtaMetadataEntry[] newArray(final int n) {
                return new MdtaMetadataEntry[n];
            }
        };
    }
    
    public MdtaMetadataEntry(final String key, final byte[] value, final int localeIndicator, final int typeIndicator) {
        this.key = key;
        this.value = value;
        this.localeIndicator = localeIndicator;
        this.typeIndicator = typeIndicator;
    }
    
    private MdtaMetadataEntry(final Parcel parcel) {
        // Reads follow the write order in writeToParcel exactly; a mismatch would shift every
        // later field.
        this.key = Util.castNonNull(parcel.readString());
        this.value = Util.castNonNull(parcel.createByteArray());
        this.localeIndicator = parcel.readInt();
        this.typeIndicator = parcel.readInt();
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
            final Class<MdtaMetadataEntry> class2 = MdtaMetadataEntry.class;
            if (class2 == class1) {
                final MdtaMetadataEntry mdtaMetadataEntry = (MdtaMetadataEntry)o;
                // Arrays.equals compares the bytes by content, so entries built from separate but
                // identical arrays are equal, matching Arrays.hashCode below.
                if (this.key.equals(mdtaMetadataEntry.key) && Arrays.equals(this.value, mdtaMetadataEntry.value) && this.localeIndicator == mdtaMetadataEntry.localeIndicator && this.typeIndicator == mdtaMetadataEntry.typeIndicator) {
                    return true;
                }
            }
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        // Starts from 527 and folds in the same four fields that equals compares, multiplying by
        // 31 at each step.
        return (((527 + this.key.hashCode()) * 31 + Arrays.hashCode(this.value)) * 31 + this.localeIndicator) * 31 + this.typeIndicator;
    }
    
    @Override
    public String toString() {
        final int typeIndicator = this.typeIndicator;
        String s;
        // Type 1 is decoded as UTF-8 text, 23 as a float, and 67 as an integer built from the
        // bytes; any other type falls back to a hex dump with two hex digits per byte.
        if (typeIndicator != 1) {
            if (typeIndicator != 23) {
                if (typeIndicator != 67) {
                    s = Util.toHexString(this.value);
                }
                else {
                    s = String.valueOf(Util.toInteger(this.value));
                }
            }
            else {
                s = String.valueOf(Util.toFloat(this.value));
            }
        }
        else {
            s = Util.fromUtf8Bytes(this.value);
        }
        return "mdta: key=" + this.key + ", value=" + s;
    }
    
    @Override
    public void writeToParcel(final Parcel parcel, final int n) {
        parcel.writeString(this.key);
        parcel.writeByteArray(this.value);
        parcel.writeInt(this.localeIndicator);
        parcel.writeInt(this.typeIndicator);
    }
}
