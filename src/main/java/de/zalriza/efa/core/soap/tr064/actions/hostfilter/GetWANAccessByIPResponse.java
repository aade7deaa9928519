/*
 * Parsed reply of the GetWANAccessByIP action. Both elements are required, and strict=false makes
 * Simple XML skip any other elements.
 */
package de.zalriza.efa.core.soap.tr064.actions.hostfilter;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "GetWANAccessByIPResponse", strict = false)
public class GetWANAccessByIPResponse {

    @Element(name = "NewWANAccess")
    private String wanAccess;

    @Element(name = "NewDisallow")
    private int disallow;

    public GetWANAccessByIPResponse() {

    }

    /**
     * Prints both fields unquoted; on an unparsed instance wanAccess shows null and disallow shows
     * 0.
     */
    @Override
    public String toString() {
        return "GetWANAccessByIPResponse{" +
                "wanAccess=" + wanAccess +
                ", disallow=" + disallow +
                '}';
    }
}
