/*
 * Parcelable error record that carries a message, a wall-clock creation timestamp, and optionally
 * an ErrorCode, an icon resource, extra info, details, a certificate and a dismissable flag. Every
 * constructor stamps the creation time. The ErrorCode constructors take their text from
 * errorCode.getMessage(context) and may choose the system alert icon. A parcel round trip carries
 * only the timestamp, message, icon, extra info and certificate, in that order. After unparceling,
 * errorCode and details are null and dismissable is false.
 */
package de.zalriza.android.fritzapp.service;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import de.zalriza.android.fritzapp.error.ErrorCode;

import java.security.cert.X509Certificate;

public class ComErrorMessage implements Parcelable {

    private long timestamp = 0;
    private String message = null;
    private ErrorCode errorCode = null;
    private String details = null;
    /**
     * Stays 0 unless a constructor chooses an icon.
     */
    private int iconResId = 0;
    private String extraInfo = null;
    private X509Certificate certificate = null;
    private boolean dismissable = false;

    /**
     * Required by the Parcelable contract so Android can rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<ComErrorMessage> CREATOR = new Parcelable.Creator<ComErrorMessage>() {

        public ComErrorMessage createFromParcel(final Parcel in) {
            return new ComErrorMessage(in);
        }

        public ComErrorMessage[] newArray(int size) {
            return new ComErrorMessage[size];
        }
    };

    public ComErrorMessage(final String message) {
        timestamp = System.currentTimeMillis();
        this.message = message;
    }

    public ComErrorMessage(final String message, final int iconResId) {
        timestamp = System.currentTimeMillis();
        this.message = message;
        this.iconResId = iconResId;
    }

    public ComErrorMessage(final Context context, final ErrorCode errorCode) {
        timestamp = System.currentTimeMillis();
        this.errorCode = errorCode;
        this.message = errorCode.getMessage(context);
        // Alert codes get the system alert icon, except the five codes listed here. For example,
        // SSL_ERROR keeps iconResId 0 even when isAlert() returns true.
        if (errorCode.isAlert() && errorCode != ErrorCode.TELBEVIA_NOTR064 && errorCode != ErrorCode.SSL_ERROR &&
                errorCode != ErrorCode.TELBEVIA_PASSWORD && errorCode != ErrorCode.TELBEVIA_APPUSER_PASSWORD && errorCode != ErrorCode.CERTIFICATE_ERROR) {
            iconResId = android.R.drawable.ic_dialog_alert;
        }
    }

    public ComErrorMessage(final Context context, final ErrorCode errorCode, final String extraInfo, final X509Certificate x509Certificate) {
        // Chaining first sets the timestamp, message and icon from the code; the extra fields are
        // added afterwards.
        this(context, errorCode);
        this.extraInfo = extraInfo;
        this.certificate = x509Certificate;
    }

    public ComErrorMessage(final Context context, final ErrorCode errorCode, final String message, final String details, final boolean dismissable) {
        this(context, errorCode);
        // The message argument is stored as extraInfo; the displayed message still comes from the
        // ErrorCode.
        this.extraInfo = message;
        this.details = details;
        this.dismissable = dismissable;
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them, so changing either
     * method means changing the other.
     */
    public ComErrorMessage(final Parcel in) {
        timestamp = in.readLong();
        message = in.readString();
        iconResId = in.readInt();
        extraInfo = in.readString();
        certificate = (X509Certificate) in.readSerializable();
    }

    public long getTimestamp() {
        return timestamp;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public String getDetails() {
        return details;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public X509Certificate getCertificate() {
        return certificate;
    }

    public boolean isDismissable() {
        return dismissable;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(timestamp);
        dest.writeString(message);
        dest.writeInt(iconResId);
        dest.writeString(extraInfo);
        // X509Certificate is Serializable through java.security.cert.Certificate, so it can travel
        // in the parcel; a null certificate comes back as null.
        dest.writeSerializable(certificate);
    }
}
