/*
 * Carries five long values as an immutable Metadata.Entry: a photo start position and size, the
 * photo presentation timestamp in microseconds, and a video start position and size. It can cross
 * a Parcel: writeToParcel writes the five longs in a fixed order, and the private Parcel
 * constructor reads them back in exactly that order. equals, hashCode and toString each cover all
 * five fields, so two instances with the same numbers are interchangeable.
 */
package app.metadata;

import android.os.Parcel;

import com.google.common.primitives.Longs;

import com.google.android.exoplayer2.metadata.Metadata;

@Deprecated
public final class MotionPhotoMetadata implements Metadata.Entry
{
    /**
     * Lets Android rebuild instances from a Parcel through the private Parcel constructor.
     */
    public static final Creator<MotionPhotoMetadata> CREATOR;
    public final long photoPresentationTimestampUs;
    public final long photoSize;
    public final long photoStartPosition;
    public final long videoSize;
    public final long videoStartPosition;
    
    static {
        CREATOR = (Creator)new Creator<MotionPhotoMetadata>() {
            @Override
            public MotionPhotoMetadata createFromParcel(final Parcel parcel) {
                return new MotionPhotoMetadata(parcel);
            }
            
            @Override
            public MotionPhotoMetadata[] newArray(final int n) {
                return new MotionPhotoMetadata[n];
            }
        };
    }
    
    /**
     * The arguments are photo start, photo size, photo timestamp, video start and video size, in
     * that order; all are stored without checks, so negative or overlapping values are kept as
     * given.
     */
    public MotionPhotoMetadata(final long photoStartPosition, final long photoSize, final long photoPresentationTimestampUs, final long videoStartPosition, final long videoSize) {
        this.photoStartPosition = photoStartPosition;
        this.photoSize = photoSize;
        this.photoPresentationTimestampUs = photoPresentationTimestampUs;
        this.videoStartPosition = videoStartPosition;
        this.videoSize = videoSize;
    }
    
    private MotionPhotoMetadata(final Parcel parcel) {
        // Reads must stay in the same order as the writes in writeToParcel, or the values would
        // land in the wrong fields.
        this.photoStartPosition = parcel.readLong();
        this.photoSize = parcel.readLong();
        this.photoPresentationTimestampUs = parcel.readLong();
        this.videoStartPosition = parcel.readLong();
        this.videoSize = parcel.readLong();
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
            final Class<MotionPhotoMetadata> class2 = MotionPhotoMetadata.class;
            if (class2 == class1) {
                final MotionPhotoMetadata motionPhotoMetadata = (MotionPhotoMetadata)o;
                // Equal only when all five longs match exactly.
                if (this.photoStartPosition == motionPhotoMetadata.photoStartPosition && this.photoSize == motionPhotoMetadata.photoSize && this.photoPresentationTimestampUs == motionPhotoMetadata.photoPresentationTimestampUs && this.videoStartPosition == motionPhotoMetadata.videoStartPosition && this.videoSize == motionPhotoMetadata.videoSize) {
                    return true;
                }
            }
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        // Longs.hashCode folds each long's high and low 32 bits into an int; the five results are
        // combined starting from 527, multiplying by 31 at each step, consistent with equals.
        return ((((527 + Longs.hashCode(this.photoStartPosition)) * 31 + Longs.hashCode(this.photoSize)) * 31 + Longs.hashCode(this.photoPresentationTimestampUs)) * 31 + Longs.hashCode(this.videoStartPosition)) * 31 + Longs.hashCode(this.videoSize);
    }
    
    @Override
    public String toString() {
        // Lists every field, so two different instances never print the same.
        return "Motion photo metadata: photoStartPosition=" + this.photoStartPosition + ", photoSize=" + this.photoSize + ", photoPresentationTimestampUs=" + this.photoPresentationTimestampUs + ", videoStartPosition=" + this.videoStartPosition + ", videoSize=" + this.videoSize;
    }
    
    @Override
    public void writeToParcel(final Parcel parcel, final int n) {
        // The write order here defines the Parcel layout read by the private constructor.
        parcel.writeLong(this.photoStartPosition);
        parcel.writeLong(this.photoSize);
        parcel.writeLong(this.photoPresentationTimestampUs);
        parcel.writeLong(this.videoStartPosition);
        parcel.writeLong(this.videoSize);
    }
}
