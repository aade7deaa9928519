/*
 * Wraps the Number items parsed from the XML string held in GetNumbersResponse.
 */
package de.zalriza.efa.api.models.telephony;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.simpleframework.xml.ElementList;

public class NumberList {

    @ElementList(inline = true, required = false)
    private List<Number> numbers;

    /**
     * Returns all available lines
     *
     * @return List of numbers
     */
    @NotNull
    public List<Number> getNumbers() {
        // Missing items give the shared immutable empty list.
        return (numbers == null ? (List<Number>) Collections.EMPTY_LIST : numbers);
    }
}
