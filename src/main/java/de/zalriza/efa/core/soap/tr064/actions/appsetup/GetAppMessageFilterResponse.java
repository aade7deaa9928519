/*
 * Reads the reply to GetAppMessageFilter. Its NewFilterList element holds a second XML document as
 * plain text. On each call, getFilter parses that text with a new Persister into the nested
 * FilterList and Filter classes, then collects the values of filters whose type text matches the
 * requested type.
 */
package de.zalriza.efa.core.soap.tr064.actions.appsetup;

import util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The message filters of an app, read from the embedded filter list.
 */
@Root(name = "GetAppMessageFilterResponse", strict = false)
public class GetAppMessageFilterResponse {

    /**
     * Kept as raw text and parsed only when getFilter runs, so a malformed list fails at that call
     * rather than when the response is read.
     */
    @Element(name = "NewFilterList", required = false)
    private String filterListXml;

    @Root(name = "Filter", strict = false)
    static class Filter {
        @Element(name = "Type", required = false)
        String type;

        @Element(name = "Value", required = false)
        String value;
    }

    @Root(name = "List", strict = false)
    static class FilterList {
        /**
         * Inline, so the Filter elements sit directly under List with no wrapper element around
         * them.
         */
        @ElementList(entry = "Filter", inline = true, required = false)
        List<Filter> filters;
    }

    /**
     * The values of all filters of the given type; empty when the box has none.
     */
    @NotNull
    public String[] getFilter(@NotNull AppMessageFilterType type) {
        final List<String> values = new ArrayList<>();
        if (!StringUtils.isEmpty(filterListXml)) {
            try {
                // The final false turns strict mode off, so unknown elements inside List or Filter
                // are skipped instead of failing the parse.
                final FilterList list = new org.simpleframework.xml.core.Persister().read(FilterList.class, filterListXml, false);
                if (list.filters != null) {
                    for (Filter filter : list.filters) {
                        // The type compare is exact and case-sensitive, and filters with an empty
                        // value are dropped. For example, two "telephone number" filters plus one
                        // of another type give a two-element array.
                        if (type.getValue().equals(filter.type) && !StringUtils.isEmpty(filter.value)) {
                            values.add(filter.value);
                        }
                    }
                }
            } catch (Exception e) {
                // Any parse failure surfaces as an unchecked exception, so callers do not have to
                // declare a checked one.
                throw new IllegalStateException("Unreadable filter list", e);
            }
        }
        return values.toArray(new String[0]);
    }
}
