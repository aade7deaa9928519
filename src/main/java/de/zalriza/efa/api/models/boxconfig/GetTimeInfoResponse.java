/*
 * Holds a time settings reply as raw strings: two time server names and the current local time.
 * Only the local time has a getter; the server names appear only in toString.
 */
package de.zalriza.efa.api.models.boxconfig;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "GetInfoResponse", strict = false)
public class GetTimeInfoResponse {

    /**
     * All three elements are optional and the root is not strict, so any missing element leaves
     * its field null.
     */
    @Element(name = "NewNTPServer1", required = false)
    private String ntpServer1;
    @Element(name = "NewNTPServer2", required = false)
    private String ntpServer2;
    @Element(name = "NewCurrentLocalTime", required = false)
    private String currentLocalTime;

    public String getCurrentLocalTime() {
        return currentLocalTime;
    }

    @Override
    public String toString() {
        return "GetTimeInfoResponse{" +
                "ntpServer1='" + ntpServer1 + '\'' +
                "ntpServer2='" + ntpServer2 + '\'' +
                "currentLocalTime='" + currentLocalTime + '\'' +
                '}';
    }
}
