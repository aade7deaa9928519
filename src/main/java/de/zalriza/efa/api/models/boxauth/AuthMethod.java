/*
 * Parses a comma-separated list of authentication methods and keeps each entry as its raw text,
 * which is only read when a getter is called. An entry is a type name, optionally followed by a
 * semicolon and a parameter. getMethodType maps the part before the first semicolon to MethodType,
 * and getParameter returns everything after it; "dtmf;a;b" gives DTMF and "a;b".
 */
package de.zalriza.efa.api.models.boxauth;

import util.StringUtils;

public class AuthMethod {

    public enum MethodType {
        UNKNOWN,
        BUTTON,
        DTMF,
    }

    private String rawValue;

    private AuthMethod(String value) {
        rawValue = value;
    }

    /**
     * Returns null for a null or empty string, and also for ",", because split drops trailing
     * empty strings and leaves no elements. "a,,b" gives three entries, and the middle one is
     * empty.
     */
    public static AuthMethod[] parseAll(String methodsString) {
        if (!StringUtils.isEmpty(methodsString)) {
            String[] methods = methodsString.split(",");
            if (methods.length > 0) {
                AuthMethod result[] = new AuthMethod[methods.length];
                for (int i = 0; i < methods.length; i++) {
                    result[i] = new AuthMethod(methods[i]);
                }
                return result;
            }
        }
        return null;
    }

    public String getParameter() {
        if (!StringUtils.isEmpty(rawValue)) {
            int separatorIndex = rawValue.indexOf(";");
            if (separatorIndex > -1) {
                return rawValue.substring(separatorIndex + 1);
            }
        }
        return null;
    }

    public MethodType getMethodType() {
        if (!StringUtils.isEmpty(rawValue)) {
            try {
                int separatorIndex = rawValue.indexOf(";");
                if (separatorIndex > -1) {
                    // A name that matches no constant, in any case, falls to the catch and gives
                    // UNKNOWN; an empty entry gives null.
                    return MethodType.valueOf(rawValue.substring(0, separatorIndex).toUpperCase());
                } else {
                    return MethodType.valueOf(rawValue.toUpperCase());
                }
            } catch (IllegalArgumentException e) {
                return MethodType.UNKNOWN;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return rawValue;
    }
}
