/*
 * Maps one Item element of a VoIP client list, read with Simple XML, onto a mutable bean whose
 * setters return the same instance so calls can be chained. When an optional element is absent,
 * the field keeps its initializer: index stays -1, registrarPort stays 5060, most strings stay "",
 * and clientId and internalNumber stay null. The root keeps Simple XML's default strict mode, so
 * an element with no mapping here fails parsing.
 */
package de.zalriza.efa.api.models.telephony;

import util.StringUtils;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import convert.BooleanConverter;

/**
 * This class holds the metadata of a configured VoIP telephone.
 */
@Root(name = "Item")
public class VoipClient {

    /**
     * -1 is kept when the element is absent, and setIndex can overwrite it with any int, negative
     * ones included.
     */
    @Element(name = "X_AVM-DE_ClientIndex", required = false)
    private int index = -1;

    @Element(name = "X_AVM-DE_ClientUsername", required = false)
    private String userName = "";

    @Element(name = "X_AVM-DE_ClientRegistrar", required = false)
    private String registrar = "";

    @Element(name = "X_AVM-DE_ClientRegistrarPort", required = false)
    private int registrarPort = 5060;

    @Element(name = "X_AVM-DE_PhoneName", required = false)
    private String phoneName = "";

    @Element(name = "X_AVM-DE_OutGoingNumber", required = false)
    private String outgoingNumber = "";

    /**
     * Unlike the strings above, this one starts as null, and getClientId hands that null back
     * unchanged.
     */
    @Element(name = "X_AVM-DE_ClientId", required = false)
    private String clientId;

    @Element(name = "X_AVM-DE_InternalNumber", required = false)
    private String internalNumber;

    @ElementList(name = "X_AVM-DE_InComingNumbers", required = false, entry = "Item")
    private List<Number> incomingNumbers;

    /**
     * Integer rather than int, so an absent element stays null; once setExternalRegistration has
     * run it can no longer be null.
     */
    @Element(name = "X_AVM-DE_ExternalRegistration", required = false)
    private Integer externalRegistration;

    @Nullable
    public String getClientId() {
        return clientId;
    }

    /**
     * @return An empty list, if there is no incoming number configured.
     */
    @NotNull
    public List<Number> getIncomingNumbers() {
        // Returns the stored list itself, so a caller's edits change this object. When no list was
        // set, the shared immutable empty list comes back, and add() on it throws
        // UnsupportedOperationException.
        return incomingNumbers == null ? Collections.emptyList() : incomingNumbers;
    }

    public int getIndex() {
        return index;
    }

    /**
     * @return The telephone number that you must dial to reach this {@link VoipClient}.
     */
    public String getDialNumber() {
        // An internalNumber that StringUtils.isEmpty rejects makes this fall back to the raw
        // userName field, which, unlike getUserName(), is not mapped from null to "". For example,
        // internalNumber "21" with userName "voip1" gives "21", and internalNumber "" gives
        // "voip1".
        return StringUtils.isEmpty(internalNumber) ? userName : internalNumber;
    }

    @NotNull
    public String getOutgoingNumber() {
        // The setters accept null, so this getter, getPhoneName and getUserName each map a null
        // field to "" to honour @NotNull.
        return outgoingNumber == null ? "" : outgoingNumber;
    }

    @NotNull
    public String getPhoneName() {
        return phoneName == null ? "" : phoneName;
    }

    public int getRegistrarPort() {
        return registrarPort;
    }

    @NotNull
    public String getUserName() {
        return userName == null ? "" : userName;
    }

    @Nullable
    public Boolean getExternalRegistration() {
        // Converting the raw Integer, null included, is left entirely to BooleanConverter.
        return BooleanConverter.toBoolean(externalRegistration);
    }

    @NotNull
    public VoipClient setClientId(@Nullable String clientId) {
        this.clientId = clientId;
        return this;
    }

    @NotNull
    public VoipClient setExternalRegistration(int externalRegistration) {
        this.externalRegistration = externalRegistration;
        return this;
    }

    @NotNull
    public VoipClient setIncomingNumbers(@NotNull List<Number> incomingNumbers) {
        this.incomingNumbers = incomingNumbers;
        return this;
    }

    @NotNull
    public VoipClient setIndex(int index) {
        this.index = index;
        return this;
    }

    @NotNull
    public VoipClient setInternalNumber(String internalNumber) {
        this.internalNumber = internalNumber;
        return this;
    }

    @NotNull
    public VoipClient setOutgoingNumber(String outgoingNumber) {
        this.outgoingNumber = outgoingNumber;
        return this;
    }

    @NotNull
    public VoipClient setPhoneName(String phoneName) {
        this.phoneName = phoneName;
        return this;
    }

    @NotNull
    public VoipClient setRegistrar(String registrar) {
        this.registrar = registrar;
        return this;
    }

    @NotNull
    public VoipClient setRegistrarPort(int registrarPort) {
        this.registrarPort = registrarPort;
        return this;
    }

    @NotNull
    public VoipClient setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    @Override
    public String toString() {
        return "VoipClient{" +
                "index=" + index +
                ", userName=" + userName +
                ", registrar=" + registrar +
                ", registrarPort=" + registrarPort +
                ", phoneName='" + phoneName + '\'' +
                ", outgoingNumber=" + outgoingNumber +
                ", clientId='" + clientId + '\'' +
                ", internalNumber=" + internalNumber +
                ", incomingNumbers=" + incomingNumbers +
                ", externalRegistration=" + externalRegistration +
                '}';
    }
}
