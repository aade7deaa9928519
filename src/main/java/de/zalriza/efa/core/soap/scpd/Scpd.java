/*
 * Reads the actionList of a service description and ignores every other element, because the root
 * is not strict.
 */
package de.zalriza.efa.core.soap.scpd;

import java.util.Collections;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * A service description (SCPD file): the actions that one service of the box offers.
 */
@Root(name = "scpd", strict = false)
public class Scpd {
    @ElementList(name = "actionList", required = false)
    private List<Action> actionList;

    public List<Action> getActions() {
        // A missing actionList leaves the field null, so the getter returns an empty list in its
        // place and callers can loop without a null check.
        List<Action> list = this.actionList;
        return list == null ? Collections.emptyList() : list;
    }
}
