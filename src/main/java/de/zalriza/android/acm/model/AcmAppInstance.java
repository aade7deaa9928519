/*
 * Holds the data one app instance reports about itself: a secret, a list of crypt algorithms, the
 * OS vendor and version, a token type, an app token and a bundle id. Gson maps each field to the
 * JSON key in its annotation, and Parcelable lets an instance travel between Android components.
 * The setters return the same object, so values can be set in one chained call. The parcel
 * constructor and writeToParcel must handle the fields in the same order.
 */
package de.zalriza.android.acm.model;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AcmAppInstance implements Parcelable {

    /**
     * Android looks up this public static CREATOR field to rebuild instances, and it hands the
     * parcel to the private constructor.
     */
    public static final Creator<AcmAppInstance> CREATOR = new Creator<AcmAppInstance>() {
        public AcmAppInstance createFromParcel(Parcel source) {
            return new AcmAppInstance(source);
        }

        public AcmAppInstance[] newArray(int size) {
            return new AcmAppInstance[size];
        }
    };

    @SerializedName("secret")
    private String secret = null;

    @SerializedName("cryptalgos")
    private String cryptAlgorithms = null;

    @SerializedName("osVendor")
    private int osVendor = 0;

    /**
     * Defaults to the device's API level as text, for example "33" on an API 33 device; Gson
     * builds objects through the public no-arg constructor, so a value in the JSON replaces this
     * default and a missing key keeps it.
     */
    @SerializedName("osVersion")
    private String osVersion = String.valueOf(Build.VERSION.SDK_INT);

    @SerializedName("tokenType")
    private int tokenType = 0;

    @SerializedName("appToken")
    private String appToken = null;

    @SerializedName("bundleId")
    private String bundleId = null;

    public AcmAppInstance() {

    }

    /**
     * Reads the seven fields with the same types and in the same order as writeToParcel writes
     * them; changing one side alone shifts every later field.
     */
    private AcmAppInstance(Parcel source) {
        secret = source.readString();
        cryptAlgorithms = source.readString();
        osVendor = source.readInt();
        osVersion = source.readString();
        tokenType = source.readInt();
        appToken = source.readString();
        bundleId = source.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public String getAppToken() {
        return appToken;
    }

    public String getSecret() {
        return secret;
    }

    public int getTokenType() {
        return tokenType;
    }

    /**
     * Each setter returns this, so new AcmAppInstance().setSecret(s).setAppToken(t) builds and
     * fills an instance in one expression.
     */
    public AcmAppInstance setAppToken(String appToken) {
        this.appToken = appToken;
        return this;
    }

    public AcmAppInstance setBundleId(String bundleId) {
        this.bundleId = bundleId;
        return this;
    }

    public AcmAppInstance setCryptAlgorithms(String cryptAlgorithms) {
        this.cryptAlgorithms = cryptAlgorithms;
        return this;
    }

    public AcmAppInstance setSecret(String secret) {
        this.secret = secret;
        return this;
    }

    @Override
    public String toString() {
        return "AcmAppInstance{" +
                "secret='" + secret + '\'' +
                ", cryptAlgorithms='" + cryptAlgorithms + '\'' +
                ", osVendor='" + osVendor + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", appTokenType='" + tokenType + '\'' +
                ", appToken='" + appToken + '\'' +
                ", bundleId='" + bundleId + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order defines the parcel layout; a null String is written and read back as
        // null.
        dest.writeString(secret);
        dest.writeString(cryptAlgorithms);
        dest.writeInt(osVendor);
        dest.writeString(osVersion);
        dest.writeInt(tokenType);
        dest.writeString(appToken);
        dest.writeString(bundleId);
    }
}
