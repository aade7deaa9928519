/*
 * Keys credentials by request origin as scheme:host:port, e.g. http:example.com:8080, so all paths
 * on one origin share an entry.
 */
package digest.auth;

import okhttp3.HttpUrl;
import okhttp3.Request;

public final class HostKeyStrategy implements CacheKeyStrategy<Request> {
    @Override
    public boolean usesProxy() {
        return false;
    }

    @Override
    public String buildKey(Request object) {
        HttpUrl url = object.url();
        if (url == null) return null;
        return url.scheme() + ":" + url.host() + ":" + url.port();
    }
}
