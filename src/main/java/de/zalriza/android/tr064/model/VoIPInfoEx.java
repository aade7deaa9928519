/*
 * Groups seven StringSpec values, any of which may be null, and picks between base and override
 * values. The effective name prefers overrideSpec over nameSpec, and the effective fallback
 * prefers fallbackOverrideSpec over fallbackSpec. The setters return this so they can be chained.
 * All fields are parceled as nullable Parcelables in a fixed order.
 */
package de.zalriza.android.tr064.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VoIPInfoEx implements Parcelable {
    private StringSpec nameSpec = null;
    private StringSpec altNameSpec = null;
    private StringSpec fallbackSpec = null;
    private StringSpec extraSpec = null;
    private StringSpec outSpec = null;
    private StringSpec overrideSpec = null;
    private StringSpec fallbackOverrideSpec = null;

    public VoIPInfoEx() {
    }

    public VoIPInfoEx(Parcel p) {
        // StringSpec's class loader lets readParcelable find the StringSpec class; the seven reads
        // must follow the write order in writeToParcel.
        final ClassLoader classLoader = StringSpec.class.getClassLoader();
        this.nameSpec = p.readParcelable(classLoader);
        this.altNameSpec = p.readParcelable(classLoader);
        this.fallbackSpec = p.readParcelable(classLoader);
        this.extraSpec = p.readParcelable(classLoader);
        this.outSpec = p.readParcelable(classLoader);
        this.overrideSpec = p.readParcelable(classLoader);
        this.fallbackOverrideSpec = p.readParcelable(classLoader);
    }

    /**
     * Each setter returns this so several specs can be set in one chained expression.
     */
    public VoIPInfoEx setNameSpec(StringSpec nameSpec) {
        this.nameSpec = nameSpec;
        return this;
    }

    public VoIPInfoEx setAltNameSpec(StringSpec altNameSpec) {
        this.altNameSpec = altNameSpec;
        return this;
    }

    public VoIPInfoEx setFallbackSpec(StringSpec fallbackSpec) {
        this.fallbackSpec = fallbackSpec;
        return this;
    }

    public VoIPInfoEx setExtraSpec(StringSpec extraSpec) {
        this.extraSpec = extraSpec;
        return this;
    }

    public VoIPInfoEx setOutSpec(StringSpec outSpec) {
        this.outSpec = outSpec;
        return this;
    }

    public StringSpec getEffectiveName() {
        // Falls back to nameSpec when no override is set.
        return this.overrideSpec == null
                ? this.nameSpec
                : this.overrideSpec;
    }

    /**
     * With fallbackOverrideSpec null this returns fallbackSpec; when both are null, the result is
     * null.
     */
    public StringSpec getEffectiveFallback() {
        return this.fallbackOverrideSpec == null
                ? this.fallbackSpec
                : this.fallbackOverrideSpec;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records null fields as null, so unset specs come back as null; flags are
        // passed through to each StringSpec.
        dest.writeParcelable(this.nameSpec, flags);
        dest.writeParcelable(this.altNameSpec, flags);
        dest.writeParcelable(this.fallbackSpec, flags);
        dest.writeParcelable(this.extraSpec, flags);
        dest.writeParcelable(this.outSpec, flags);
        dest.writeParcelable(this.overrideSpec, flags);
        dest.writeParcelable(this.fallbackOverrideSpec, flags);
    }

    public static final Parcelable.Creator<VoIPInfoEx> CREATOR = new Parcelable.Creator<VoIPInfoEx>() {

        @Override
        public VoIPInfoEx createFromParcel(Parcel source) {
            return new VoIPInfoEx(source);
        }

        @Override
        public VoIPInfoEx[] newArray(int size) {
            return new VoIPInfoEx[size];
        }
    };
}
