/*
 * Top-level templatelist document: template entries appear inline under the root, version is
 * required, and unknown children are ignored.
 */
package de.zalriza.efa.api.models.smarthome;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "templatelist", strict = false)
public class SmartHomeTemplateList {
    @ElementList(entry = "template", inline = true, required = false)
    private List<SmartHomeTemplate> templates;
    @Attribute
    private int version;
}
