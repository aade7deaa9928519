/*
 * Wraps a session identifier reply. getSid removes every "sid=" occurrence, so "sid=abc" becomes
 * "abc". isSidMissing is true for an empty value or for a stripped value equal to the
 * sixteen-character literal the field starts with.
 */
package de.zalriza.efa.api.models.boxconfig;

import util.StringUtils;

import org.jetbrains.annotations.NotNull;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "X_AVM-DE_CreateUrlSIDResponse", strict = false)
public class CreateUrlSidResponse {

    @Element(name = "NewX_AVM-DE_UrlSID", required = false)
    private String sid = "0000000000000000";

    @NotNull
    public String getSid() {
        return sid == null ? "" : sid.replaceAll("sid=", "");
    }

    public boolean isSidMissing() {
        return StringUtils.isEmpty(sid) || getSid().equals("0000000000000000");
    }
}
