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
     * phonebookName goes into the key and phonebookExtraId into the name, as written.
     */
    @NotNull
    public PhonebookInfo toPhonebookInfo() {
        return new PhonebookInfo()
                .setKey(phonebookName)
                .setName(phonebookExtraId);
    }

    public String getPhonebookUrl() {
        return phonebookUrl;
    }

}
