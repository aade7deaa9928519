package de.zalriza.efa.api.exceptions;

import de.zalriza.android.fundamentals.utils.StringUtils;

import util.ExceptionCauseFinder;

import de.zalriza.efa.api.models.Fingerprint;

import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.CertificateRevokedException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLException;

/**
 * Exception thrown in case connecting to a host via SSL fails due to
 * certificate issues.
 */
public class SslCertificateException extends CertificateException {
    private static final long serialVersionUID = -3810837579425797540L;

    /**
     * May be null or empty; getLeafCertificate guards both.
     */
    private X509Certificate[] chain = null;

    /**
     * Constructor.
     */
    public SslCertificateException(X509Certificate[] chain) {
        super();
        this.chain = chain;
    }

    /**
     * Constructor.
     */
    public SslCertificateException(X509Certificate[] chain, Throwable cause) {
        // A null cause gives an empty message instead of a NullPointerException from
        // cause.getMessage().
        super((cause == null) ? "" : cause.getMessage(), cause);
        this.chain = chain;
    }

    /**
     * Builds a message for use when the host name check fails.
     * @param hostname the hostname
     * @return msg the message
     */
    public static String buildMismatchMessage(String hostname) {
        // isHostMismatchCause searches for the tail of this text, so both strings must change
        // together.
        return "Certificate for <" + hostname + "> doesn't match common name or any of the subject alternative names";
    }

    /**
     * Creates a fingerprint of the certificate's encoded content (aka,
     * certificate fingerprint).
     * @param certificate the certificate
     * @param type the fingerprint type
     * @return fp the fingerprint
     */
    private Fingerprint createCertificateFingerprint(X509Certificate certificate, Fingerprint.Type type) {
        try {
            return new Fingerprint(certificate, type);
        } catch (CertificateEncodingException e) {
            // An encoding failure yields null, which makes the pair incomplete and getFingerprints
            // return null.
            return null;
        }
    }

    /**
     * Creates a fingerprint of the certificate's public key (aka,
     * public key fingerprint), as an SHA-256 hash of the key content.
     * @param certificate the certificate
     * @return fp the fingerprint
     */
    private Fingerprint createPublicKeyFingerprint(X509Certificate certificate) {
        try {
            // The public key fingerprint always uses SHA256, whatever type is passed to
            // getFingerprints.
            return new Fingerprint(certificate.getPublicKey(), Fingerprint.Type.SHA256);
        } catch (CertificateEncodingException e) {
            return null;
        }
    }

    /**
     * Checks whether the reason for this certificate errors is determined to
     * be date invalid.
     */
    public static boolean isDateInvalidCause(Exception cause) {
        // Either an expired or a not yet valid certificate anywhere in the cause chain counts as a
        // date problem.
        return (ExceptionCauseFinder.findCause(cause, CertificateExpiredException.class) != null)
                || (ExceptionCauseFinder.findCause(cause, CertificateNotYetValidException.class) != null);
    }

    /**
     * Checks whether the reason for this certificate errors is determined to
     * be host mismatch.
     */
    public static boolean isHostMismatchCause(Exception cause) {
        // Only the SSLException returned by findCause is checked; its message must contain the
        // mismatch text built by buildMismatchMessage.
        final Throwable innerCause = ExceptionCauseFinder.findCause(cause, SSLException.class);
        if (innerCause != null) {
            String msg = innerCause.getMessage();
            if (!StringUtils.isNullOrEmpty(msg) && msg.contains("> doesn't match common name or any of the subject alternative names")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks whether the reason for this certificate errors is determined to
     * be revoked.
     */
    public static boolean isRevokedCause(Exception cause) {
        return (ExceptionCauseFinder.findCause(cause, CertificateRevokedException.class) != null);
    }

    /**
     * Returns the leaf certificate of the certificate chain.
     */
    public X509Certificate getLeafCertificate() {
        // Index 0 is treated as the leaf of the chain.
        if ((this.chain != null) && (this.chain.length > 0)) {
            return this.chain[0];
        } else {
            return null;
        }
    }

    /**
     * Returns the certificate and public key fingerprints of the leaf
     * certificate, or null if either is unavailable.
     */
    public FingerprintPair getFingerprints(Fingerprint.Type type) {
        final X509Certificate certificate = getLeafCertificate();
        if (certificate == null) {
            return null;
        }

        // Both fingerprints are built before checking; either being null discards the whole pair.
        final FingerprintPair fpPair = new FingerprintPair(
                createCertificateFingerprint(certificate, type), createPublicKeyFingerprint(certificate));

        if (fpPair.isIncomplete()) {
            return null;
        } else {
            return fpPair;
        }
    }

    /**
     * Encapsulates the certificate fingerprint and the public key fingerprint.
     */
    public static class FingerprintPair {
        private Fingerprint certificateFingerprint;
        private Fingerprint publicKeyFingerprint;

        private FingerprintPair(Fingerprint certificateFingerprint, Fingerprint publicKeyFingerprint) {
            this.certificateFingerprint = certificateFingerprint;
            this.publicKeyFingerprint = publicKeyFingerprint;
        }

        public Fingerprint getCertificateFingerprint() {
            return certificateFingerprint;
        }

        public Fingerprint getPublicKeyFingerprint() {
            return publicKeyFingerprint;
        }

        /**
         * Incomplete pairs never leave getFingerprints, but a pair built otherwise would make
         * equals and hashCode throw.
         */
        public boolean isIncomplete() {
            return ((certificateFingerprint == null) || (publicKeyFingerprint == null));
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof FingerprintPair)) {
                return false;
            }
            // Equality is only defined when both fingerprints exist; an incomplete pair throws
            // rather than compare nulls.
            if (this.isIncomplete()) {
                throw new IllegalStateException();
            }
            final FingerprintPair otherFprPair = (FingerprintPair) other;
            return this.certificateFingerprint.equals(otherFprPair.certificateFingerprint)
                    && this.publicKeyFingerprint.equals(otherFprPair.publicKeyFingerprint);
        }

        @Override
        public int hashCode() {
            // Throws for incomplete pairs, matching equals, so such pairs cannot be used as hash
            // keys.
            if (this.isIncomplete()) {
                throw new IllegalStateException();
            }
            int result = certificateFingerprint.hashCode();
            // Combines both hashes with factor 31, so swapping the two fingerprints gives a
            // different hash.
            result = 31 * result + publicKeyFingerprint.hashCode();
            return result;
        }
    }

    /**
     * Checks whether this exception is caused by an expired or not yet valid certificate.
     */
    public boolean isDateInvalid() {
        return isDateInvalidCause(this);
    }

    /**
     * Checks whether this exception is caused by a host name mismatch.
     */
    public boolean isHostMismatch() {
        return isHostMismatchCause(this);
    }

    /**
     * Checks whether this exception is caused by a revoked certificate.
     */
    public boolean isRevoked() {
        return isRevokedCause(this);
    }
}
