/*
 * Response holding the optional NewPhonebookURL of a call-barring list reply; the getter returns
 * null when the element is absent, and other elements are ignored.
 */
package de.zalriza.efa.core.soap.tr064.actions.telephony;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "GetCallBarringListResponse", strict = false)
public class GetCallBarringListResponse {

    @Element(name = "NewPhonebookURL", required = false)
    private String callBarringListUrl;

    public String getCallBarringListUrl() {
        return callBarringListUrl;
    }
}
