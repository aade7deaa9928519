/*
 * Reads SID, BlockTime and Challenge from a non-strict SessionInfo element; isLoggedOut is true
 * when StringUtils.isEmpty rejects the SID or it equals the fixed literal.
 */
package de.zalriza.efa.api.models.utils;

import util.StringUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "SessionInfo", strict = false)
public class SessionInfo {

    @Element(name = "SID", required = false)
    private String sid;

    @Element(name = "BlockTime", required = false)
    private int blockTime;

    @Element(name = "Challenge", required = false)
    private String challenge;

    public boolean isLoggedOut() {
        return StringUtils.isEmpty(sid) || sid.equals("0000000000000000");
    }

}
