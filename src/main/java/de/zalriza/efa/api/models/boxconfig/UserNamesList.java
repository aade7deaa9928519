/*
 * Reads a "List" element whose "Username" children appear inline. getUserNames returns an
 * immutable empty list when there are none, and otherwise the parsed list itself, so changes a
 * caller makes show up here.
 */
package de.zalriza.efa.api.models.boxconfig;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "List", strict = false)
public class UserNamesList {

    @ElementList(inline = true, entry = "Username", required = false)
    private List<UserName> userNames;

    @NotNull
    public List<UserName> getUserNames() {
        return userNames == null ? Collections.<UserName>emptyList() : userNames;
    }

    @Override
    public String toString() {
        return "UserNamesList{" +
                "userNames=" + userNames +
                '}';
    }
}
