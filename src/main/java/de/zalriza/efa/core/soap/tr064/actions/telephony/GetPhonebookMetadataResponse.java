/*
 * Reads phonebook metadata replies: the name and extra id become a PhonebookInfo, while the URL is
 * exposed on its own.
 */
package de.zalriza.efa.core.soap.tr064.actions.telephony;

import de.zalriza.efa.api.models.telephony.PhonebookInfo;

import org.jetbrains.annotations.NotNull;
import org.simpleframework.xml.Element;

public class GetPhonebookMetadataResponse {

    @Element(name = "NewPhonebookName", required = false)
    private String phonebookName;

    @Element(name = "NewPhonebookExtraID", required = false)
    private String phonebookExtraId;

    @Element(name = "NewPhonebookURL", required = false)
    private String phonebookUrl;

    /**
     * The book's name is its name, its extra id its key.
     */
    @NotNull
    public PhonebookInfo toPhonebookInfo() {
        // The URL is not part of PhonebookInfo; an absent extra id or name yields a null key or
        // name.
        return new PhonebookInfo()
                .setKey(phonebookExtraId)
                .setName(phonebookName);
    }

    public String getPhonebookUrl() {
        return phonebookUrl;
    }

}
