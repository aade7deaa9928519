/*
 * Carries the four required elements of a SetAppMessageReceiver request, all set once in the
 * constructor, since the class has no setters or getters.
 */
package de.zalriza.efa.api.models.gcm;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Request that tells the box where to send the app's push messages and how to encrypt them.
 */
@Root(name = "SetAppMessageReceiver")
public class AppMessageReceiver {

    @Element(name = "NewAppId")
    private String appId;

    @Element(name = "NewCryptAlgos")
    private String cryptAlgorithms;

    @Element(name = "NewAppAVMAddress")
    private String appAvmAddress;

    @Element(name = "NewAppAVMPasswordHash")
    private String appAvmPasswordHash;

    /**
     * Arguments map in order to NewAppId, NewCryptAlgos, NewAppAVMAddress and
     * NewAppAVMPasswordHash. All four are Strings, so passing two of them in the wrong order still
     * compiles.
     */
    public AppMessageReceiver(String appId, String cryptAlgorithms, String appAvmAddress, String appAvmPasswordHash) {
        this.appId = appId;
        this.cryptAlgorithms = cryptAlgorithms;
        this.appAvmAddress = appAvmAddress;
        this.appAvmPasswordHash = appAvmPasswordHash;
    }
}
