package de.zalriza.efa.api.models.telephony;

import org.jetbrains.annotations.NotNull;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

/**
 * Model for getting numbers response
 */
@Root(name = "X_AVM-DE_GetNumbersResponse", strict = false)
public class GetNumbersResponse {

    @Element(name = "NewNumberList")
    private String listAsXmlString;

    /**
     * Not bound to XML; caches the result of parsing listAsXmlString on first use.
     */
    private NumberList numberList;

    /**
     * Parses the response to a list and returns it.
     *
     * @return List of all numbers
     */
    @NotNull
    public NumberList getNumberList() {

        // Return the cached list if parsed before
        if (numberList != null) {
            return numberList;
        }

        try {
            // The inner list is itself an XML document embedded as text, so it is parsed by a
            // second Persister.
            return (numberList = new Persister().read(NumberList.class, listAsXmlString));
        } catch (Exception e) {
            // A failed parse returns a fresh empty list and is not cached, so the next call tries
            // again.
            return new NumberList();
        }
    }
}
