/*
 * Carries a user list that the reply embeds as an XML document inside a string element. The first
 * call to getUserNames parses that document into a UserNamesList and keeps it for later calls.
 */
package de.zalriza.efa.api.models.boxconfig;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

@Root(name = "X_AVM-DE_GetUserListResponse")
public class GetUserListResponse {

    @Element(name = "NewX_AVM-DE_UserList")
    private String userListXmlString;

    /**
     * Has no annotation, so reading the reply leaves it null until loadUserNames runs; toString
     * prints null before then.
     */
    private UserNamesList userNamesList;

    private void loadUserNames() {
        try {
            userNamesList = new Persister().read(UserNamesList.class, userListXmlString);
        } catch (Exception e) {
            // Any parse failure stores an empty list rather than null, so getUserNames never
            // returns null and the failed string is not parsed again.
            userNamesList = new UserNamesList();
        }
    }

    private boolean isNotLoaded() {
        return userNamesList == null;
    }

    @NotNull
    public List<UserName> getUserNames() {
        if (isNotLoaded()) {
            loadUserNames();
        }
        return userNamesList.getUserNames();
    }

    @Override
    public String toString() {
        return "GetUserListResponse{" +
                "userListXmlString='" + userListXmlString + '\'' +
                ", userNamesList=" + userNamesList +
                '}';
    }
}
