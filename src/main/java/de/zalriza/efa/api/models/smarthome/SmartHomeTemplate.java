/*
 * Binds one template entry and ignores unknown children because strict is off. Applymask, the
 * devices list, name, id, identifier and functionbitmask must be present, or parsing fails.
 */
package de.zalriza.efa.api.models.smarthome;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

@Root(name = "template", strict = false)
public class SmartHomeTemplate {
    @Element(name = "applymask")
    private SmartHomeTemplateApplyMask applyMask;
    @Attribute(name = "autocreate", required = false)
    private int autocreate;
    /**
     * Not inline, so the template devices are read from inside a devices wrapper element.
     */
    @ElementList(name = "devices")
    private List<SmartHomeTemplateDevice> devices;
    @Attribute(name = "functionbitmask")
    private String functionBitmask;
    @Attribute(name = "id")
    private String id;
    @Attribute(name = "identifier")
    private String identifier;
    /**
     * The converter is consulted only when the Persister is built with an AnnotationStrategy.
     */
    @Element(name = "metadata", required = false)
    @Convert(SmartHomeTemplateMetadataConverter.class)
    private SmartHomeTemplateMetadata metadata;
    @Element(name = "name")
    private String name;
    @ElementList(name = "sub_templates", required = false)
    private List<SmartHomeTemplateSubTemplate> subTemplates;
    @ElementList(name = "triggers", required = false)
    private List<SmartHomeTemplateTrigger> triggers;
}
