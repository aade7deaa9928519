/*
 * Reads one user-name element whose text is the name and whose optional last_user attribute marks
 * the most recent login.
 */
package de.zalriza.efa.api.models.boxconfig;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * One user name of the box; the box marks the user who logged in last.
 */
@Root(name = "Username", strict = false)
public class UserName {

    /**
     * Stays 0 when the attribute is absent, and only exactly 1 makes getLastUser return true.
     */
    @Attribute(name = "last_user", required = false)
    private int lastUser;

    @Text(required = false)
    private String name;

    public String getName() {
        // Returns an empty string for an element without text, so callers need no null check.
        return name == null ? "" : name;
    }

    public boolean getLastUser() {
        return lastUser == 1;
    }

    @Override
    public String toString() {
        return "UserName{name='" + name + "', lastUser=" + lastUser + '}';
    }
}
