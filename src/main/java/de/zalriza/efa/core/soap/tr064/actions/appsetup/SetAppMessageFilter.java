/*
 * Writes a SetAppMessageFilter request, turning a filter type and an array of values into the text
 * forms the box expects.
 */
package de.zalriza.efa.core.soap.tr064.actions.appsetup;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Request that replaces one message filter of an app; the values go as a comma separated list.
 */
@Root(name = "SetAppMessageFilter")
public class SetAppMessageFilter {

    @Element(name = "NewAppId")
    private String appId;

    @Element(name = "NewType")
    private String type;

    @Element(name = "NewFilter", required = false)
    private String filter;

    public SetAppMessageFilter(String appId, AppMessageFilterType type, String[] values) {
        this.appId = appId;
        this.type = type.getValue();
        // Values {"123", "456"} become "123,456"; a null array and an empty array both send an
        // empty string.
        this.filter = values == null ? "" : String.join(",", values);
    }
}
