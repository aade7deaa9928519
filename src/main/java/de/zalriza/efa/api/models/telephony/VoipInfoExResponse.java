/*
 * Holds the character limits a GetInfoEx response reports for new VoIP numbers, usernames,
 * passwords, registrars, STUN servers and client credentials, and derives ClientUsernameSpec
 * objects and random credentials from them. The root is non-strict, so unknown elements are
 * skipped. Absent int limits read as 0, while the client limits are Integer so that an absent one
 * shows as null. getClientUsernameRange and getClientPasswordRange prefer the client-specific
 * triple and fall back to the general username or password triple when any part is missing. Both
 * describe methods and both generators go through these two lookups.
 */
package de.zalriza.efa.api.models.telephony;

import util.StringUtils;

import app.validation.ClientUsernameSpec;

import org.jetbrains.annotations.NotNull;

import java.security.SecureRandom;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The XML response of a GetInfoEx request.
 */
@Root(name = "GetInfoExResponse", strict = false)
public class VoipInfoExResponse {

    @Element(name = "NewVoIPNumberMinChars", required = false)
    private int minCharactersNumber;

    @Element(name = "NewVoIPNumberMaxChars", required = false)
    private int maxCharactersNumber;

    @Element(name = "NewVoIPNumberAllowedChars", required = false)
    private String allowedCharactersNumber;

    @Element(name = "NewVoIPUsernameMinChars", required = false)
    private int minCharactersUsername;

    @Element(name = "NewVoIPUsernameMaxChars", required = false)
    private int maxCharactersUsername;

    @Element(name = "NewVoIPUsernameAllowedChars", required = false)
    private String allowedCharactersUsername;

    @Element(name = "NewVoIPPasswordMinChars", required = false)
    private int minCharactersPassword;

    @Element(name = "NewVoIPPasswordMaxChars", required = false)
    private int maxCharactersPassword;

    @Element(name = "NewVoIPPasswordAllowedChars", required = false)
    private String allowedCharactersPassword;

    @Element(name = "NewVoIPRegistrarMinChars", required = false)
    private int minCharactersRegistrar;

    @Element(name = "NewVoIPRegistrarMaxChars", required = false)
    private int maxCharactersRegistrar;

    @Element(name = "NewVoIPRegistrarAllowedChars", required = false)
    private String allowedCharactersRegistrar;

    @Element(name = "NewVoIPSTUNServerMinChars", required = false)
    private int minCharactersStunServer;

    @Element(name = "NewVoIPSTUNServerMaxChars", required = false)
    private int maxCharactersStunServer;

    @Element(name = "NewVoIPSTUNServerAllowedChars", required = false)
    private String allowedCharactersStunServer;

    /**
     * Integer, unlike the int limits above, so a missing element stays null and triggers the
     * fallback in getClientUsernameRange.
     */
    @Element(name = "NewX_AVM-DE_ClientUsernameMinChars", required = false)
    private Integer minCharactersClientUsername;

    @Element(name = "NewX_AVM-DE_ClientUsernameMaxChars", required = false)
    private Integer maxCharactersClientUsername;

    @Element(name = "NewX_AVM-DE_ClientUsernameAllowedChars", required = false)
    private String allowedCharactersClientUsername;

    /**
     * Same null-means-absent rule; getClientPasswordRange falls back to getPasswordRange when any
     * of these three is missing.
     */
    @Element(name = "NewX_AVM-DE_ClientPasswordMinChars", required = false)
    private Integer minCharactersClientPassword;

    @Element(name = "NewX_AVM-DE_ClientPasswordMaxChars", required = false)
    private Integer maxCharactersClientPassword;

    @Element(name = "NewX_AVM-DE_ClientPasswordAllowedChars", required = false)
    private String allowedCharactersClientPassword;

    @NotNull
    public String describeClientPassword() {
        // The text comes from ClientUsernameSpec.toString, applied to the client range or to its
        // general-password fallback.
        return getClientPasswordRange().toString();
    }

    /**
     * Get a textual description for the allowed characters of a client username.
     *
     * @param currentLength The current number of characters, clamped to the allowed range.
     *
     * @return The String containing minimum and maximum values and the allowed characters for the username.
     */
    @NotNull
    public String describeClientUsernameLength(int currentLength) {
        ClientUsernameSpec clientUsernameRange = getClientUsernameRange();
        ClientUsernameSpec used;
        // Clamps currentLength into the range and builds a spec whose minimum and maximum both
        // equal the clamped value. With limits 8 to 20, input 5 gives 8/8, input 25 gives 20/20
        // and input 12 gives 12/12.
        if (currentLength < clientUsernameRange.getMinChars()) {
            used = new ClientUsernameSpec(clientUsernameRange.getMinChars(), clientUsernameRange.getMinChars(), clientUsernameRange.getAllowedChars());
        } else if (currentLength > clientUsernameRange.getMaxChars()) {
            used = new ClientUsernameSpec(clientUsernameRange.getMaxChars(), clientUsernameRange.getMaxChars(), clientUsernameRange.getAllowedChars());
        } else {
            used = new ClientUsernameSpec(currentLength, currentLength, clientUsernameRange.getAllowedChars());
        }
        return used.toString();
    }

    @NotNull
    public ClientUsernameSpec getClientPasswordRange() {
        // All three client values must be present. A missing character string or either missing
        // bound discards the other two as well, so client and general limits are never mixed.
        if (StringUtils.isEmpty(allowedCharactersClientPassword)
                || minCharactersClientPassword == null
                || maxCharactersClientPassword == null) {
            return getPasswordRange();
        } else {
            return new ClientUsernameSpec(minCharactersClientPassword, maxCharactersClientPassword, allowedCharactersClientPassword);
        }
    }

    @NotNull
    public ClientUsernameSpec getClientUsernameRange() {
        // When any client username limit is missing, this falls back to the general username
        // range.
        if (StringUtils.isEmpty(allowedCharactersClientUsername)
                || minCharactersClientUsername == null
                || maxCharactersClientUsername == null) {
            return new ClientUsernameSpec(minCharactersUsername, maxCharactersUsername, allowedCharactersUsername);
        } else {
            return new ClientUsernameSpec(minCharactersClientUsername, maxCharactersClientUsername, allowedCharactersClientUsername);
        }
    }

    @NotNull
    public ClientUsernameSpec getPasswordRange() {
        // Uses only the general password limits; absent elements leave both bounds at 0 and the
        // character string null.
        return new ClientUsernameSpec(minCharactersPassword, maxCharactersPassword, allowedCharactersPassword);
    }

    /**
     * A random client username of the given length, of the characters the box allows for client
     * usernames.
     */
    @NotNull
    public String generateVoipClientUsername(int length) {
        // The length is passed through unchecked, so the range's min and max are not applied, and
        // a negative value makes randomString throw.
        return randomString(length, getClientUsernameRange().getAllowedChars());
    }

    /**
     * A random client password of the characters the box allows, as long as it allows, up to 32.
     */
    @NotNull
    public String generateVoipClientPassword() {
        ClientUsernameSpec range = getClientPasswordRange();
        // A positive maximum is capped at 32, and a maximum of 0, which an absent general element
        // yields, becomes 32. The minimum can then raise the result: max 20 with min 8 gives 20,
        // max 0 gives 32, and max 64 with min 40 gives 32 raised to 40.
        int length = range.getMaxChars() > 0 ? Math.min(range.getMaxChars(), 32) : 32;
        return randomString(Math.max(length, range.getMinChars()), range.getAllowedChars());
    }

    @NotNull
    private static String randomString(int length, String allowedChars) {
        // An allowed-character string that StringUtils.isEmpty rejects switches the alphabet to
        // digits and lowercase letters.
        String chars = StringUtils.isEmpty(allowedChars) ? "0123456789abcdefghijklmnopqrstuvwxyz" : allowedChars;
        // A new SecureRandom is made on each call. Each character is an independent uniform pick
        // by index, so repeats are possible.
        SecureRandom random = new SecureRandom();
        // A negative length throws NegativeArraySizeException here, and a length of 0 yields "".
        StringBuilder result = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            result.append(chars.charAt(random.nextInt(chars.length())));
        }
        return result.toString();
    }

    @Override
    public String toString() {
        return "VoipInfoExResponse{" +
                "minCharactersNumber=" + minCharactersNumber +
                ", maxCharactersNumber=" + maxCharactersNumber +
                ", allowedCharactersNumber='" + allowedCharactersNumber + '\'' +
                ", minCharactersUsername=" + minCharactersUsername +
                ", maxCharactersUsername=" + maxCharactersUsername +
                ", allowedCharactersUsername='" + allowedCharactersUsername + '\'' +
                ", minCharactersPassword=" + minCharactersPassword +
                ", maxCharactersPassword=" + maxCharactersPassword +
                ", allowedCharactersPassword='" + allowedCharactersPassword + '\'' +
                ", minCharactersRegistrar=" + minCharactersRegistrar +
                ", maxCharactersRegistrar=" + maxCharactersRegistrar +
                ", allowedCharactersRegistrar='" + allowedCharactersRegistrar + '\'' +
                ", minCharactersStunServer=" + minCharactersStunServer +
                ", maxCharactersStunServer=" + maxCharactersStunServer +
                ", allowedCharactersStunServer='" + allowedCharactersStunServer + '\'' +
                ", minCharactersClientUsername=" + minCharactersClientUsername +
                ", maxCharactersClientUsername=" + maxCharactersClientUsername +
                ", allowedCharactersClientUsername='" + allowedCharactersClientUsername + '\'' +
                ", minCharactersClientPassword=" + minCharactersClientPassword +
                ", maxCharactersClientPassword=" + maxCharactersClientPassword +
                ", allowedCharactersClientPassword='" + allowedCharactersClientPassword + '\'' +
                '}';
    }

}
