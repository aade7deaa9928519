/*
 * Wraps an authenticator and caches it in the shared map whenever its answer to a challenge
 * carries an authorization header. AuthInterceptor later uses the cached entry to authorize
 * requests up front. The delegate always runs first. The key strategy then picks both the header
 * that is checked and the key source: Proxy-Authorization with the route's proxy, or Authorization
 * with the new request's origin. Only delegates that are CachingAuthenticator are stored, because
 * the interceptor calls authenticateWithState on them.
 */
package digest.auth;

import java.io.IOException;
import java.util.Map;

import com.burgstaller.okhttp.digest.CachingAuthenticator;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * Authenticator that stores its delegate in the credential cache once the delegate
 * produced a request carrying an authorization header.
 */
public class CredentialCachingAuthenticator implements Authenticator {
    private final Authenticator                        delegate;
    /**
     * Should be the same map instance that AuthInterceptor reads, or cached entries are never
     * applied.
     */
    private final Map<String,CachingAuthenticator>     credentialCache;
    private final CacheKeyStrategy                     keyStrategy;

    /**
     * @param delegate the delegate
     * @param credentialCache the credential cache
     */
    public CredentialCachingAuthenticator(Authenticator delegate,
                                          Map<String,CachingAuthenticator> credentialCache,
                                          CacheKeyStrategy keyStrategy) {
        this.delegate = delegate;
        this.credentialCache = credentialCache;
        this.keyStrategy = keyStrategy;
    }

    public CredentialCachingAuthenticator(Authenticator delegate,
                                          Map<String,CachingAuthenticator> credentialCache,
                                          boolean usesProxy) {
        // true selects ProxyKeyStrategy; false selects HostKeyStrategy.
        this(delegate, credentialCache, usesProxy
                ? new ProxyKeyStrategy()
                : new HostKeyStrategy());
    }

    public CredentialCachingAuthenticator(Authenticator delegate,
                                          Map<String,CachingAuthenticator> credentialCache) {
        // Defaults to host keys.
        this(delegate, credentialCache, false);
    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        // A null result means the delegate gives up; it is returned unchanged and nothing is
        // cached.
        Request request = delegate.authenticate(route, response);

        if (request != null) {
            String httpHeader = null;

            if (keyStrategy.usesProxy()) {
                httpHeader = request.header("Proxy-Authorization");
            } else {
                httpHeader = request.header("Authorization");
            }

            // A request without the header, or a delegate that cannot authenticate from state,
            // passes through uncached.
            if (httpHeader != null && delegate instanceof CachingAuthenticator) {
                CachingAuthenticator    digestDelegate;
                String                  key = null;

                if (keyStrategy.usesProxy()) {
                    key = keyStrategy.buildKey(route.proxy());
                } else {
                    // Keyed by the retried request, e.g. https:example.com:443, which matches the
                    // interceptor's lookup for later requests to that origin.
                    key = keyStrategy.buildKey(request);
                }

                digestDelegate = (CachingAuthenticator)delegate;

                // Replaces any earlier entry, so the newest delegate for a key wins.
                credentialCache.put(key, digestDelegate);
            }
        }

        return request;
    }

}
