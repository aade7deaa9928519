/*
 * Decides whether a server's TLS certificate chain is accepted by combining fingerprint pinning
 * with the platform's default CA check. When a pinning store is given, checkServerTrusted first
 * compares the leaf key against the store's pinned fingerprints. If none match, it falls back to
 * the default X509 trust manager plus an OkHttp hostname check, and on any acceptance it records
 * the leaf's fingerprint back in the store. Without a pinning store every server chain passes
 * after only the null and empty check. Accepted issuers come from one static cache shared by all
 * instances, filled on first request and emptied by clearCache.
 */
package de.zalriza.efa.core.soap;

import util.StringUtils;

import de.zalriza.efa.api.exceptions.SslCertificateException;
import de.zalriza.efa.api.models.Fingerprint;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.SSLException;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.internal.tls.OkHostnameVerifier;

import boxapi.FinderListener;

import support.Logger;

public class PinningTrustManager implements X509TrustManager {
    /**
     * Shared by every instance, so issuers fetched through one instance are returned by all until
     * clearCache runs; access is guarded by synchronizing on this object.
     */
    private static final IssuerCache issuerCache = new IssuerCache();
    /**
     * Stays null when no pinning store is given or when loading the platform manager failed;
     * server checks can then pass only through a pin.
     */
    private X509TrustManager defaultTrustManager = null;
    private FinderListener pinningStore = null;
    private final Logger logger;
    /**
     * Set only together with pinningStore and read for hostname verification on the CA path.
     */
    private String host;

    public PinningTrustManager(String host, FinderListener pinningStore, Logger logger) {
        if (logger == null) {
            throw new IllegalArgumentException("The passed logger must not be null");
        }
        this.logger = logger;
        // With a null pinning store the instance gets no host, store or default trust manager,
        // which turns server checks off.
        if (pinningStore != null) {
            if (pinningStore.getHashType() == null) {
                throw new IllegalArgumentException("Argument pinningStore must not return null on certificateFingerprintType().");
            }
            if (StringUtils.isEmpty(host)) {
                throw new IllegalArgumentException("Argument host must not be empty.");
            }
            // A failure here is logged, not thrown, so the instance still works with pins alone.
            try {
                this.defaultTrustManager = getDefaultTrustManager();
            } catch (Exception e) {
                logger.debug("Failed to get trust manager for checking with CAs known by Android.");
                logger.error(e);
            }
            this.pinningStore = pinningStore;
            this.host = host;
        }
    }

    private boolean isPinningEnabled() {
        return this.pinningStore != null;
    }

    public static void clearCache() {
        IssuerCache cache = issuerCache;
        synchronized (cache) {
            // The next getAcceptedIssuers call reloads the array from whichever instance makes it.
            cache.issuers = null;
        }
    }

    /**
     * Initialising with a null KeyStore makes the factory use the platform's default trust store;
     * the first X509TrustManager among its managers is returned.
     */
    private static X509TrustManager getDefaultTrustManager() throws KeyStoreException, NoSuchAlgorithmException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        TrustManager[] trustManagers = factory.getTrustManagers();
        int length = trustManagers.length;
        for (int i = 0; i < length; i++) {
            if (X509TrustManager.class.isAssignableFrom(trustManagers[i].getClass())) {
                return (X509TrustManager) trustManagers[i];
            }
        }
        throw new NoSuchAlgorithmException("No X509TrustManager for " + TrustManagerFactory.getDefaultAlgorithm());
    }

    /**
     * Returns true when any non-null pin equals the fingerprint of the leaf certificate's public
     * key in that pin's own type. The leaf fingerprint is computed at most once per type: with two
     * SHA-256 pins and one SHA-1 pin, only two fingerprints are built. A null pin list gives no
     * match.
     */
    private boolean matchesPinnedFingerprint(X509Certificate[] chain) throws CertificateEncodingException {
        List<Fingerprint> pins = this.pinningStore.getFingerprints();
        if (pins == null) {
            return false;
        }
        // One fingerprint of the server key per fingerprint type, computed on demand
        Fingerprint[] cached = new Fingerprint[Fingerprint.Type.values().length];
        for (Fingerprint pinned : pins) {
            if (pinned != null) {
                // The type's ordinal selects that type's slot in cached.
                int index = pinned.getType().ordinal();
                if (cached[index] == null) {
                    cached[index] = new Fingerprint(chain[0].getPublicKey(), pinned.getType());
                }
                if (pinned.equals(cached[index])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Writes a new pin of the store's hash type only when the stored pin is missing or differs
     * from the leaf certificate's fingerprint in the stored pin's type, so repeated connections to
     * the same server leave the store unchanged.
     */
    private void storePinnedFingerprint(X509Certificate[] chain) throws CertificateEncodingException {
        if (this.pinningStore != null) {
            Fingerprint cached = this.pinningStore.getPinnedFingerprint();
            if (cached == null || !cached.equals(new Fingerprint(chain[0], cached.getType()))) {
                this.pinningStore.setPinnedFingerprint(new Fingerprint(chain[0], this.pinningStore.getHashType()));
            }
        }
    }

    @Override // javax.net.ssl.X509TrustManager
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Without a default trust manager this returns without checking the client chain.
        if (this.defaultTrustManager != null) {
            this.defaultTrustManager.checkClientTrusted(chain, authType);
        }
    }

    @Override // javax.net.ssl.X509TrustManager
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws SslCertificateException, CertificateEncodingException, CertificateParsingException {
        // chain[0] is used below as the leaf, so at least one certificate is required.
        if (chain == null || chain.length < 1) {
            throw new IllegalArgumentException("Certificate chain is empty or null");
        }
        if (!isPinningEnabled()) {
            this.logger.debug("checkServerTrusted: no checking");
            return;
        }
        // A pin match accepts the chain without any CA or hostname check.
        if (matchesPinnedFingerprint(chain)) {
            this.logger.debug("checkServerTrusted: pinned");
            storePinnedFingerprint(chain);
            return;
        }
        // No pin matched and no CA check is available, so the chain is rejected.
        if (this.defaultTrustManager == null) {
            this.logger.debug("checkServerTrusted: not default trust manager");
            throw new SslCertificateException(chain);
        }
        try {
            this.defaultTrustManager.checkServerTrusted(chain, authType);
            this.logger.debug("checkServerTrusted: trusted by Android");
            // CA trust alone is not enough: the leaf must also match the host given at
            // construction, and the SSLException is caught below and wrapped.
            if (!OkHostnameVerifier.INSTANCE.verify(this.host, chain[0])) {
                throw new SSLException(SslCertificateException.buildMismatchMessage(this.host));
            }
            // The leaf is pinned for later connections only after both checks pass.
            storePinnedFingerprint(chain);
        } catch (CertificateEncodingException e) {
            this.logger.debug("checkServerTrusted: failed checking");
            this.logger.error(e);
            throw e;
        } catch (CertificateParsingException e2) {
            this.logger.debug("checkServerTrusted: failed checking");
            this.logger.error(e2);
            throw e2;
        } catch (CertificateException e3) {
            this.logger.debug("checkServerTrusted: not trusted");
            this.logger.error(e3);
            throw new SslCertificateException(chain, e3);
        } catch (SSLException e4) {
            this.logger.debug("checkServerTrusted: not trusted");
            this.logger.error(e4);
            throw new SslCertificateException(chain, e4);
        }
    }

    @Override // javax.net.ssl.X509TrustManager
    public X509Certificate[] getAcceptedIssuers() {
        // Without a default manager no issuer is advertised, and the shared cache is left
        // untouched.
        if (this.defaultTrustManager == null) {
            return new X509Certificate[0];
        }
        IssuerCache cache = issuerCache;
        X509Certificate[] issuers;
        synchronized (cache) {
            // Filled once, lazily; later calls from any instance return the same array.
            if (cache.issuers == null) {
                cache.issuers = this.defaultTrustManager.getAcceptedIssuers();
            }
            issuers = cache.issuers;
        }
        return issuers;
    }

    /** Accepted issuers, shared by all instances. */
    private static class IssuerCache {
        X509Certificate[] issuers;

        private IssuerCache() {
            this.issuers = null;
        }
    }
}
