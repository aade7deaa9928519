/*
 * Writes a GetAppMessageFilter request whose only element is the app id passed to the constructor,
 * which cannot be changed afterwards.
 */
package de.zalriza.efa.core.soap.tr064.actions.appsetup;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Request for the message filters of an app.
 */
@Root(name = "GetAppMessageFilter")
public class GetAppMessageFilter {

    @Element(name = "NewAppId")
    private String appId;

    public GetAppMessageFilter(String appId) {
        this.appId = appId;
    }
}
