/*
 * Root List document for VoIP client Items. fromXml is the entry point that turns a raw XML string
 * into this object through Simple XML. Items are inline under List and optional, so a document
 * without Items leaves the client list null. Only the typed client list is parceled.
 */
package de.zalriza.android.tr064.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

@Root(name = "List")
public class VoIPClientInfoList implements Parcelable {
    @ElementList(entry = "Item", inline = true, required = false)
    private List<VoIPClientInfo> mClients = null;

    public VoIPClientInfoList() {
    }

    protected VoIPClientInfoList(Parcel in) {
        // createTypedArrayList rebuilds each client with VoIPClientInfo.CREATOR and returns null
        // if a null list was written.
        this.mClients = in.createTypedArrayList(VoIPClientInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.mClients);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<VoIPClientInfoList> CREATOR = new Parcelable.Creator<VoIPClientInfoList>() {

        @Override
        public VoIPClientInfoList createFromParcel(Parcel source) {
            return new VoIPClientInfoList(source);
        }

        @Override
        public VoIPClientInfoList[] newArray(int size) {
            return new VoIPClientInfoList[size];
        }
    };

    public List<VoIPClientInfo> getClients() {
        return mClients;
    }

    /**
     * Returns this, so the call can be chained right after construction.
     */
    public VoIPClientInfoList setClients(List<VoIPClientInfo> clients) {
        this.mClients = clients;
        return this;

    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("VoIPClientInfoList{");
        sb.append("mClients=").append(mClients);
        sb.append('}');
        return sb.toString();
    }

    /**
     * A new Persister is made on each call; parse errors propagate to the caller as exceptions.
     */
    public static VoIPClientInfoList fromXml(String pXml) throws Exception {
        Serializer serializer = new Persister();
        // Passing false makes the read non-strict, so XML elements without a mapped field are
        // skipped instead of causing a failure.
        return serializer.read(VoIPClientInfoList.class, pXml, false);
    }
}
