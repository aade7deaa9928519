package de.zalriza.efa.api.models.telephony;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Represents a list of calls.
 */
@Root(name = "root", strict = false)
public class CallList {

    /**
     * Required element: a call list document without a timestamp fails to parse.
     */
    @Element(name = "timestamp")
    private long timestamp;

    @ElementList(inline = true, entry = "Call", required = false)
    private List<Call> calls;

    /**
     * Marks a call list created as placeholder.
     */
    private boolean placeholder = false;

    /**
     * Creates an empty call list flagged as placeholder.
     *
     * @return New call list
     */
    @NotNull
    public static CallList createPlaceholder() {
        CallList list = new CallList();
        list.placeholder = true;

        return list;
    }

    @NotNull
    public List<Call> getCalls() {
        // An unchecked raw cast; the returned empty list is immutable, while a parsed list is
        // returned as-is and can be changed by the caller.
        return (calls == null ? (List<Call>) Collections.EMPTY_LIST : calls);
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isPlaceholder() {
        return placeholder;
    }
}
