/*
 * Model for one VoIP client Item, mapped from XML elements by Simple XML and carried as a
 * Parcelable. Every element except the client index is optional. Missing ones keep defaults: empty
 * strings, registrar port 5060, external registration 0 and a null number list. Incoming numbers
 * are stored as a plain list of OutboundNumber but are read and written through an
 * OutboundNumbersList wrapper. getEffectiveNumber prefers the internal number and falls back to
 * the username.
 */
package de.zalriza.android.tr064.model;

import android.os.Parcel;
import android.os.Parcelable;

import de.zalriza.android.tr064.util.StringUtils;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class VoIPClientInfo implements Parcelable {
    @Element(name = "X_AVM-DE_ClientUsername", required = false)
    private String mUsername = "";
    @Element(name = "X_AVM-DE_ClientRegistrar", required = false)
    private String mRegistrar = "";
    @Element(name = "X_AVM-DE_PhoneName", required = false)
    private String mName = "";
    @Element(name = "X_AVM-DE_OutGoingNumber", required = false)
    private String mOutgoingNumber = "";
    @Element(name = "X_AVM-DE_ClientId", required = false)
    private String mId = "";
    /**
     * 5060 stays in place when the registrar port element is absent from the XML.
     */
    @Element(name = "X_AVM-DE_ClientRegistrarPort", required = false)
    private int mClientRegistrarPort = 5060;
    /**
     * Unlike the inline lists, these Items sit inside a named wrapper element; if that element is
     * missing, the field stays null.
     */
    @ElementList(entry = "Item", name = "X_AVM-DE_InComingNumbers", required = false)
    private List<OutboundNumber> mInComingNumbers = null;
    @Element(name = "X_AVM-DE_ExternalRegistration", required = false)
    private int mExternalRegistration = 0;
    @Element(name = "X_AVM-DE_InternalNumber", required = false)
    private String mInternalNumber = "";
    /**
     * The client index is required, so an Item without it fails to parse.
     */
    @Element(name = "X_AVM-DE_ClientIndex", required = true)
    private int mIndex;

    public VoIPClientInfo() {
    }

    public VoIPClientInfo(int pIndex) {
        this.mIndex = pIndex;
    }

    /**
     * The read order is index, username, registrar, name, outgoing number, id, port, incoming
     * numbers, external flag, internal number, matching writeToParcel.
     */
    public VoIPClientInfo(Parcel p) {
        this.mIndex = p.readInt();
        this.mUsername = p.readString();
        this.mRegistrar = p.readString();
        this.mName = p.readString();
        this.mOutgoingNumber = p.readString();
        this.mId = p.readString();
        this.mClientRegistrarPort = p.readInt();
        this.mInComingNumbers = p.createTypedArrayList(OutboundNumber.CREATOR);
        this.mExternalRegistration = p.readInt();
        this.mInternalNumber = p.readString();
    }

    public int getIndex() {
        return mIndex;
    }

    public void setUsername(String pUsername) {
        this.mUsername = pUsername;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setInternalNumber(String pInternalNumber) {
        this.mInternalNumber = pInternalNumber;
    }

    /**
     * For example, an internal number "21" with username "user1" gives "21", while an empty
     * internal number gives "user1".
     */
    public String getEffectiveNumber() {
        return StringUtils.isEmpty(this.mInternalNumber)
                ? this.mUsername
                : this.mInternalNumber;
    }

    public void setRegistrar(String pRegistrar) {
        this.mRegistrar = pRegistrar;
    }

    public String getRegistrar() {
        return mRegistrar;
    }

    public void setName(String pName) {
        this.mName = pName;
    }

    public String getName() {
        return mName;
    }

    public void setOutgoingNumber(String pOutgoingNumber) {
        this.mOutgoingNumber = pOutgoingNumber;
    }

    public String getOutgoingNumber() {
        return mOutgoingNumber;
    }

    public void setId(String pId) {
        this.mId = pId;
    }

    public String getId() {
        return mId;
    }

    public void setClientRegistrarPort(int pClientRegistrarPort) {
        this.mClientRegistrarPort = pClientRegistrarPort;
    }

    public int getClientRegistrarPort() {
        return mClientRegistrarPort;
    }

    /**
     * Creates a new OutboundNumbersList on each call and hands it the stored list; a null list
     * yields null rather than an empty wrapper.
     */
    public OutboundNumbersList getInComingNumbers() {
        return this.mInComingNumbers == null
                ? null
                : new OutboundNumbersList().setNumbers(this.mInComingNumbers);
    }

    /**
     * Stores whatever the wrapper's getNumbers returns; passing null clears the stored list.
     */
    public void setInComingNumbers(OutboundNumbersList pInComingNumbers) {
        this.mInComingNumbers = pInComingNumbers == null
                ? null
                : pInComingNumbers.getNumbers();
    }

    /**
     * True only when the stored value is exactly 1.
     */
    public boolean isExternalRegistration() {
        return mExternalRegistration == 1;
    }

    public void setExternalRegistration(boolean pExternalRegistration) {
        this.mExternalRegistration = pExternalRegistration ? 1 : 0;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mIndex);
        dest.writeString(this.mUsername);
        dest.writeString(this.mRegistrar);
        dest.writeString(this.mName);
        dest.writeString(this.mOutgoingNumber);
        dest.writeString(this.mId);
        dest.writeInt(this.mClientRegistrarPort);
        // writeTypedList also accepts a null list, which the parcel constructor reads back as
        // null.
        dest.writeTypedList(this.mInComingNumbers);
        dest.writeInt(this.mExternalRegistration);
        dest.writeString(this.mInternalNumber);
    }

    public static final Parcelable.Creator<VoIPClientInfo> CREATOR = new Parcelable.Creator<VoIPClientInfo>() {

        @Override
        public VoIPClientInfo createFromParcel(Parcel source) {
            return new VoIPClientInfo(source);
        }

        @Override
        public VoIPClientInfo[] newArray(int size) {
            return new VoIPClientInfo[size];
        }
    };
}
