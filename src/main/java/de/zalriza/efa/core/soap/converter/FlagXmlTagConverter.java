/*
 * Converts between an XML element and a Boolean for Simple XML, so a tag can act as a flag whether
 * or not it has text.
 */
package de.zalriza.efa.core.soap.converter;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

/**
 * Reads a flag element: present means true, unless its text is "0" or "false".
 */
public class FlagXmlTagConverter implements Converter<Boolean> {

    @Override
    public Boolean read(InputNode node) throws Exception {
        final String value = node.getValue();
        // No text value at all counts as true.
        if (value == null) {
            return Boolean.TRUE;
        }
        final String text = value.trim();
        // Trimmed text such as " FALSE " or "0" gives false, while any other text, for example "2"
        // or "no", gives true.
        return !("0".equals(text) || "false".equalsIgnoreCase(text));
    }

    @Override
    public void write(OutputNode node, Boolean value) {
        // Only 1 and 0 are written. A null value is written as 0, which reads back as false.
        node.setValue(Boolean.TRUE.equals(value) ? "1" : "0");
    }
}
