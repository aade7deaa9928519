package de.zalriza.efa.core.soap.tr064.actions;

import org.simpleframework.xml.Root;

/**
 * Request of the GetInfo action, which several services offer; it has no arguments.
 */
@Root(name = "GetInfo")
public class GetInfo {
}
