/*
 * Carries the app token, address and password taken from a relay reply. Gson fills the fields from
 * the JSON keys in the annotations, and Parcelable passes the object between components. The
 * parcel constructor and writeToParcel keep the same three-field order, and toString never prints
 * the values.
 */
package de.zalriza.android.acm.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RelayResponse implements Parcelable {

    public static final Creator<RelayResponse> CREATOR = new Creator<RelayResponse>() {
        public RelayResponse createFromParcel(Parcel source) {
            return new RelayResponse(source);
        }

        public RelayResponse[] newArray(int size) {
            return new RelayResponse[size];
        }
    };

    @SerializedName("appToken")
    private String appToken;

    @SerializedName("appAvmAddress")
    private String appAvmAddress;

    @SerializedName("appAvmPassword")
    private String appAvmPassword;

    /**
     * Gson creates instances through this constructor, so all three fields stay null until
     * matching JSON keys fill them.
     */
    public RelayResponse() {}

    public String getAppToken() {
        return appToken;
    }

    public String getAppAvmAddress() {
        return appAvmAddress;
    }

    public String getAppAvmPassword() {
        return appAvmPassword;
    }

    /**
     * Reads the fields in the order writeToParcel writes them: token, address, password.
     */
    private RelayResponse(Parcel source) {
        appToken = source.readString();
        appAvmAddress = source.readString();
        appAvmPassword = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Each value is shown as the literal SECRET, and super.toString appends Object's class
        // name and hash code.
        return "AvmAppResponse{" +
                "mAppToken='SECRET'" +
                ", mAppAvmAddress='SECRET'" +
                ", mAppAvmPassword='SECRET'" +
                "} " + super.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appToken);
        dest.writeString(appAvmAddress);
        dest.writeString(appAvmPassword);
    }
}
