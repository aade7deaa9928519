package de.zalriza.efa.api.models;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.Locale;

/**
 * The hash of a certificate or of its public key, as pinned for a box. The text form is the hash
 * in hex; its length tells the type.
 */
public class Fingerprint {

    public enum Type {
        SHA1("SHA-1"),
        SHA256("SHA-256");

        private final String algorithm;

        Type(String algorithm) {
            this.algorithm = algorithm;
        }
    }

    private final Type type;
    private final String hash;

    public Fingerprint(X509Certificate certificate, Type type) throws CertificateEncodingException {
        this(digest(certificate.getEncoded(), type), type);
    }

    public Fingerprint(PublicKey publicKey, Type type) throws CertificateEncodingException {
        this(digest(encoded(publicKey), type), type);
    }

    /**
     * Reads the text form; colons and case are ignored.
     */
    public Fingerprint(String value) {
        this.hash = value.replace(":", "").trim().toLowerCase(Locale.ROOT);
        this.type = hash.length() == 40 ? Type.SHA1 : Type.SHA256;
    }

    private Fingerprint(String hash, Type type) {
        this.hash = hash;
        this.type = type;
    }

    private static byte[] encoded(PublicKey publicKey) throws CertificateEncodingException {
        final byte[] encoded = publicKey.getEncoded();
        if (encoded == null) {
            throw new CertificateEncodingException("Public key has no encoding");
        }
        return encoded;
    }

    private static String digest(byte[] data, Type type) {
        try {
            final StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(type.algorithm).digest(data)) {
                hex.append(String.format(Locale.ROOT, "%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public Type getType() {
        return type;
    }

    public String getHash() {
        return hash;
    }

    /**
     * Upper case byte pairs separated by colons, as certificate dialogs show them.
     */
    public String toDisplayString() {
        final StringBuilder display = new StringBuilder();
        for (int i = 0; i < hash.length(); i += 2) {
            if (i > 0) {
                display.append(':');
            }
            display.append(hash, i, Math.min(i + 2, hash.length()));
        }
        return display.toString().toUpperCase(Locale.ROOT);
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof Fingerprint
                && type == ((Fingerprint) other).type && hash.equals(((Fingerprint) other).hash));
    }

    @Override
    public int hashCode() {
        return 31 * type.hashCode() + hash.hashCode();
    }

    @Override
    public String toString() {
        return hash;
    }
}
