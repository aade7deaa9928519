/*
 * Turns the comma-separated phonebook list of a reply into Long ids.
 */
package de.zalriza.efa.core.soap.tr064.actions.telephony;

import util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "GetPhonebookListResponse", strict = false)
public class GetPhonebookListResponse {

    @Element(name = "NewPhonebookList", required = false)
    private String phonebookList;

    @NotNull
    public List<Long> getPhonebookIds() {
        List<Long> result = new ArrayList<>();

        // Empty text gives an empty mutable list. Otherwise "0,3" yields [0, 3]; a piece with
        // spaces, or an empty piece as in "1,,2", makes Long.parseLong throw
        // NumberFormatException.
        if (!StringUtils.isEmpty(phonebookList)) {
            for (String id : phonebookList.split(",")) {
                result.add(Long.parseLong(id));
            }
        }

        return result;
    }

}
