/*
 * Maps the List/Item XML used for a client's incoming numbers to and from a list of Number
 * objects. parse reads such text from a reply field, and toXml writes it back as text for a
 * request field. The document therefore travels as a string embedded inside another SOAP element.
 */
package de.zalriza.efa.core.soap.tr064.actions.telephony;

import util.StringUtils;

import de.zalriza.efa.api.models.telephony.Number;

import java.io.StringWriter;
import java.util.Collections;
import java.util.List;

import lombok.SneakyThrows;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

@Root(name = "List")
class OutboundNumbersList {

    @ElementList(entry = "Item", inline = true, required = false)
    private List<Number> numbers;

    OutboundNumbersList() {
    }

    OutboundNumbersList(@NotNull List<Number> numbers) {
        this.numbers = numbers;
    }

    @Nullable
    @SneakyThrows
    static OutboundNumbersList parse(@Nullable String xml) {
        // Empty or absent input yields an instance whose numbers stay null, which getNumbers
        // reports as an empty list.
        if (StringUtils.isEmpty(xml)) {
            return new OutboundNumbersList();
        }
        return new Persister()
                .read(OutboundNumbersList.class, xml, false);
    }

    @NotNull
    List<Number> getNumbers() {
        return numbers == null ? Collections.emptyList() : numbers;
    }

    @NotNull
    @SneakyThrows
    String toXml() {
        // A null or empty list becomes an empty string instead of an empty List element.
        if (numbers == null || numbers.isEmpty()) {
            return "";
        }
        try (StringWriter writer = new StringWriter()) {
            new Persister().write(this, writer);
            return writer.toString();
        }
    }

    @Override
    public String toString() {
        return "OutboundNumbersList{" +
                "numbers=" + numbers +
                '}';
    }

}
