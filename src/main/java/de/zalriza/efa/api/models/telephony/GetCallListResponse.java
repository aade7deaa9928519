/*
 * Carries the call list URL; the root is parsed strictly, so unexpected child elements fail
 * deserialization.
 */
package de.zalriza.efa.api.models.telephony;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Response to a call list request.
 */
@Root(name = "GetCallListResponse")
public class GetCallListResponse {

    @Element(name = "NewCallListURL", required = false)
    private String callListUrl;

    /**
     * Returns null when the element is absent.
     */
    public String getCallListUrl() {
        return callListUrl;
    }
}
