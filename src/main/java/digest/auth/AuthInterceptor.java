/*
 * Adds cached credentials to outgoing requests and evicts them when the server rejects them.
 * CredentialCachingAuthenticator fills the shared map after a successful challenge. intercept
 * builds a key with the key strategy (the request's origin or the connection's proxy), lets the
 * stored authenticator build a pre-authorized request, and proceeds. In host mode, a 401 drops a
 * stale entry and resends the original request once. In proxy mode, a 407 only drops the entry.
 * Both classes need the same map and the same kind of strategy for keys to match.
 */
package digest.auth;

import java.io.IOException;
import java.util.Map;

import com.burgstaller.okhttp.digest.CachingAuthenticator;

import okhttp3.Connection;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import okhttp3.internal.platform.Platform;

/**
 * Interceptor that applies cached authentication to outgoing requests.
 */
public class AuthInterceptor implements Interceptor {
    /**
     * Only read and removed here; entries are put by CredentialCachingAuthenticator.
     */
    private final Map<String, CachingAuthenticator>  credentialsByKey;
    /**
     * Raw type: chooses both where the key comes from and which status code evicts.
     */
    private final CacheKeyStrategy  keyStrategy;

    /**
     * @param credentialsByKey the credentials by key
     */
    public AuthInterceptor(Map<String, CachingAuthenticator> credentialsByKey, CacheKeyStrategy keyStrategy) {
        this.credentialsByKey = credentialsByKey;
        this.keyStrategy = keyStrategy;
    }

    /**
     * Constructor. The provided Map instance will be used for caching in-memory.
     *
     * @param credentialsByKey the credentials by key
     */
    public AuthInterceptor(Map<String, CachingAuthenticator> credentialsByKey){
        // Defaults to keys of the form scheme:host:port, e.g. https:example.com:443.
        this(credentialsByKey, new HostKeyStrategy());
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        final String key;

        // In proxy mode the key is built from the proxy of the connection's route.
        if (keyStrategy.usesProxy()) {
            if (chain.connection() == null) {
                // No connection means no known proxy, so no cached entry applies.
                return chain.proceed(request);
            }
            key = keyStrategy.buildKey(chain.connection().route().proxy());
        } else {
            key = keyStrategy.buildKey(request);
        }

        // A null result means nothing is cached for this origin or proxy, so the request goes out
        // unchanged.
        final CachingAuthenticator authenticator = credentialsByKey.get(key);

        final Request preAuthenticated;
        final Connection connection;
        final Route route;

        connection = chain.connection();
        // route stays null without a connection and is passed to the authenticator as is.
        route = connection != null ? connection.route() : null;

        if (authenticator != null) {
            // authenticateWithState may also return null, in which case the original request is
            // sent.
            preAuthenticated = authenticator.authenticateWithState(route, request);
        } else {
            preAuthenticated = null;
        }

        final Response response = chain.proceed(preAuthenticated == null ? request : preAuthenticated);
        // 0 stands for a missing response, so neither status check below matches.
        final int statusCode = response != null ? response.code() : 0;

        if (authenticator != null) {
            if (!keyStrategy.usesProxy() && statusCode == 401) {
                // Retries only if this call actually removed the entry, so a key that is already
                // gone causes no second resend.
                if (credentialsByKey.remove(key) != null) {
                    // Drop the stale cached authentication and retry with the original request.
                    response.body().close();
                    Platform.get().log(
                            "Cached authentication expired. Sending a new request.",
                            4,
                            null);
                    // The resend carries no cached authorization, and its response is returned as
                    // is.
                    return chain.proceed(request);
                }
            }

            // A proxy rejection only evicts; the 407 response still goes back to the caller.
            if (keyStrategy.usesProxy() && statusCode == 407) {
                credentialsByKey.remove(key);
            }
        }

        return response;
    }
}
