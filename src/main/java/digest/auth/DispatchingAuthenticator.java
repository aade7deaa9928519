/*
 * Sends each authentication challenge to the delegate registered for its scheme, and replays
 * cached state through the delegates that support it. The builder collects delegates under
 * lower-cased scheme names in insertion order. The constructor copies the ones that are
 * CachingAuthenticator into a second map, keeping that order. authenticate picks a delegate from
 * the response's challenges, while authenticateWithState tries the cached delegates by
 * registration order.
 */
package digest.auth;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.burgstaller.okhttp.digest.CachingAuthenticator;

import okhttp3.Authenticator;
import okhttp3.Challenge;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public class DispatchingAuthenticator implements CachingAuthenticator {
    /**
     * All delegates, keyed by lower-cased scheme; used by authenticate.
     */
    private final Map<String, Authenticator> keyedDelegates;
    /**
     * The subset that can authenticate from state; insertion order sets priority in
     * authenticateWithState.
     */
    private final Map<String, CachingAuthenticator> delegates;

    private DispatchingAuthenticator(Map<String, Authenticator> keyedDelegates) {
        this.keyedDelegates = keyedDelegates;
        this.delegates = new LinkedHashMap<>();

        for (Map.Entry<String, Authenticator> entry : keyedDelegates.entrySet()) {
            if (entry.getValue() instanceof CachingAuthenticator ) {
                delegates.put(entry.getKey(), (CachingAuthenticator)entry.getValue());
            }
        }
    }

    public static final class Builder {
        Map<String, Authenticator> delegates;

        public Builder() {
            delegates = new LinkedHashMap<>();
        }
        
        public DispatchingAuthenticator build() {
            return new DispatchingAuthenticator(delegates);
        }

        public Builder addDelegate(String type, Authenticator delegate) {
            // Uses the same default-locale lower-casing that authenticate applies to schemes, so
            // "Digest" matches "digest". A repeated type replaces the earlier delegate but keeps
            // its original position.
            delegates.put(type.toLowerCase(Locale.getDefault()), delegate);
            return this;
        }
    }

    @Override
    public Request authenticateWithState(Route route, Request response) throws IOException {
        for (Map.Entry<String, CachingAuthenticator> entry : delegates.entrySet()) {
            // The first non-null request wins; all nulls mean there is nothing cached to apply.
            Request request = entry.getValue().authenticateWithState(route, response);

            if (request != null) {
                return request;
            }
        }

        return null;
    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        List<Challenge> challenges = response.challenges();

        if (!challenges.isEmpty()) {
            // Challenges are tried in response order; the first one with a registered scheme
            // decides, even when its delegate then returns null.
            for (Challenge auth : challenges) {
                String                  type = auth.scheme();
                Authenticator           delegate = null;

                if (type != null) {
                    type = type.toLowerCase(Locale.getDefault());
                    delegate = keyedDelegates.get(type);
                }

                if (delegate != null) {
                    return delegate.authenticate(route, response);
                }
            }
        }

        // No challenges or no matching scheme; returning null tells OkHttp not to retry.
        return null;
    }
}
