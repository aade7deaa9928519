/*
 * Reads only the name child of an action element; strict = false makes Simple XML skip all other
 * children.
 */
package de.zalriza.efa.core.soap.scpd;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One action of a service description; only its name is read.
 */
@Root(name = "action", strict = false)
public class Action {
    @Element
    public String name;
}
