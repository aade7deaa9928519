/*
 * Simple XML mapping of a service entry; its Scpd is not read from XML and is attached afterwards
 * through setScpd.
 */
package de.zalriza.efa.core.soap.scpd;

import util.Preconditions;

import org.simpleframework.xml.Element;

public class Service {
    @Element
    public String SCPDURL;
    private Scpd scpd;
    @Element
    public String controlURL;
    @Element
    public String eventSubURL;
    @Element
    public String serviceId;
    @Element
    public String serviceType;

    /**
     * setScpd must have been called first, because actions are looked up in the attached Scpd;
     * returns null when no action name matches exactly.
     */
    public Action findAction(String actionName) {
        Preconditions.checkNotEmpty(actionName, "actionName");
        for (Action action : this.scpd.getActions()) {
            if (action.name.equals(actionName)) {
                return action;
            }
        }
        return null;
    }

    public Scpd getScpd() {
        return this.scpd;
    }

    public void setScpd(Scpd scpd) {
        this.scpd = scpd;
    }
}
